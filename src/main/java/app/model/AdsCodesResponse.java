/*
 * Holds the ad settings read from JSON, whose keys are named like the fields, such as adsEnabled,
 * or banner with its unitId. It only carries values: AdManager.apply decides, for example, that
 * the banner is on only when adsEnabled, bannerEnabled and a banner unit are all present.
 */
package app.model;

/** The ad codes: which ads are on and the unit of each kind. */
public class AdsCodesResponse {
    /**
     * Fields missing from the JSON keep false or null, which AdManager treats as that ad being
     * off.
     */
    private boolean adsEnabled;
    private boolean bannerEnabled;
    private boolean interstitialEnabled;
    private boolean nativeAdEnabled;
    private boolean consentNeeded;
    private boolean adLimitEnabled;
    private AdUnit banner;
    private AdUnit interstitial;
    private AdUnit nativeAd;

    public boolean isAdsEnabled() {
        return adsEnabled;
    }

    public boolean isBannerEnabled() {
        return bannerEnabled;
    }

    public boolean isInterstitialEnabled() {
        return interstitialEnabled;
    }

    public boolean isNativeAdEnabled() {
        return nativeAdEnabled;
    }

    public boolean isConsentNeeded() {
        return consentNeeded;
    }

    public boolean isAdLimitEnabled() {
        return adLimitEnabled;
    }

    public AdUnit getBanner() {
        return banner;
    }

    public AdUnit getInterstitial() {
        return interstitial;
    }

    public AdUnit getNativeAd() {
        return nativeAd;
    }

    public static class AdUnit {
        private String unitId;

        public String getUnitId() {
            return unitId;
        }
    }
}
