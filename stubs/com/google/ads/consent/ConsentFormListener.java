package com.google.ads.consent;

/**
 * Stand-in for Google's consent library: what a consent form reports.
 */
public abstract class ConsentFormListener {
    public abstract void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree);

    public abstract void onConsentFormError(String errorDescription);

    public abstract void onConsentFormLoaded();

    public abstract void onConsentFormOpened();
}
