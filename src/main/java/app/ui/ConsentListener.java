/*
 * Reacts to the ad consent form opened from AboutFragment. It shows the form as soon as it has
 * loaded, and when the form is closed it records whether ads may be personalized and reloads ads.
 */
package app.ui;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentStatus;

import app.ads.AdManager;

public final class ConsentListener extends ConsentFormListener {
    public final AboutFragment owner;
    public ConsentListener(AboutFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
        AdManager adManager = AdManager.INSTANCE;
        // Only PERSONALIZED turns personalized ads on; every other status turns them off.
        AdManager.personalizedAds = consentStatus == ConsentStatus.PERSONALIZED;
        adManager.loadAds();
    }

    @Override
    public void onConsentFormError(String errorDescription) {
    }

    @Override
    public void onConsentFormLoaded() {
        // The owner must have assigned its consentForm field before the form finishes loading.
        ConsentForm consentForm = this.owner.consentForm;

        consentForm.show();
    }

    @Override
    public void onConsentFormOpened() {
    }
}
