package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

/**
 * Stand-in for Google Mobile Ads' native ad, under the short names its caller uses: a() advertiser,
 * b() body, c() call to action, d() headline, e() icon, f() price, g() star rating, h() store;
 * destroy() releases the ad.
 */
public abstract class NativeAd {
    public abstract void destroy();

    public abstract String a();

    public abstract String b();

    public abstract String c();

    public abstract String d();

    public abstract Image e();

    public abstract String f();

    public abstract Double g();

    public abstract String h();

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }
}
