package com.google.ads.consent;

/**
 * Stand-in for Google's consent library: what a consent form reports, under the short names its
 * caller uses: c() the form has loaded, d() it is shown.
 */
public abstract class ConsentFormListener {
    public abstract void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree);

    public abstract void onConsentFormError(String errorDescription);

    public abstract void c();

    public abstract void d();
}
