package com.google.ads.consent;

import android.content.Context;

import java.net.URL;

/**
 * Stand-in for Google's consent form (no registry here serves that library). The person's answer,
 * close(status), comes only from a test's own call.
 */
public final class ConsentForm {
    public final URL privacyUrl;
    public final boolean personalizedOption;
    public final boolean nonPersonalizedOption;
    private final ConsentFormListener listener;
    private boolean loaded;
    private boolean showing;

    ConsentForm(Builder builder) {
        privacyUrl = builder.privacyUrl;
        personalizedOption = builder.personalizedOption;
        nonPersonalizedOption = builder.nonPersonalizedOption;
        listener = builder.listener;
    }

    /** Loads the form. */
    public void load() {
        // Reports loaded at once and fetches nothing; the library loads the form in a web view and
        // reports later.
        loaded = true;
        listener.onConsentFormLoaded();
    }

    /** Shows the loaded form. */
    public void show() {
        if (!loaded) {
            listener.onConsentFormError("Consent form is not ready to be displayed.");
            return;
        }
        showing = true;
        listener.onConsentFormOpened();
    }

    public boolean isShowing() {
        return showing;
    }

    /** The person closes the shown form with their answer. */
    public void close(ConsentStatus status) {
        if (showing) {
            showing = false;
            listener.onConsentFormClosed(status, false);
        }
    }

    public static final class Builder {
        private final URL privacyUrl;
        private ConsentFormListener listener;
        private boolean personalizedOption;
        private boolean nonPersonalizedOption;

        public Builder(Context context, URL privacyUrl) {
            this.privacyUrl = privacyUrl;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        /** Offers personalized ads. */
        public Builder withPersonalizedAdsOption() {
            personalizedOption = true;
            return this;
        }

        /** Offers non-personalized ads. */
        public Builder withNonPersonalizedAdsOption() {
            nonPersonalizedOption = true;
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }
}
