package app.ads

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.core.content.ContextCompat
import app.data.ContentApi
import app.model.AdsCodesResponse
import app.service.RadioServiceConnector
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.nativead.NativeAd
import com.google.gson.Gson
import converter.gson.GsonConverterFactory
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import java.util.LinkedList
import java.util.Queue

/**
 * The ads of every screen. Its flags and ad units come from the ad codes fetched at start; until
 * then, and after a failed fetch, ads stay off.
 */
object AdManager {
    @JvmField var adsEnabled = false
    @JvmField var consentNeeded = false
    @JvmField var personalizedAds = false
    @JvmField var nativeAdEnabled = false
    var bannerEnabled = false
    var interstitialEnabled = false
    var adLimitEnabled = false
    /** How many interstitials a run may show; set to 3 at start when the codes turn the limit on. */
    var adLimit = Int.MAX_VALUE
    var adsShown = 0
    var initialized = false
    var bannerAdUnit: AdsCodesResponse.AdUnit? = null
    var interstitialAdUnit: AdsCodesResponse.AdUnit? = null
    var nativeAdUnit: AdsCodesResponse.AdUnit? = null
    var interstitialAd: InterstitialAd? = null
    /**
     * Each loaded native ad is added at the tail, so they wait in load order.
     */
    val nativeAds: Queue<NativeAd> = LinkedList()
    var radioConnector: RadioServiceConnector? = null
    private var context: Context? = null

    /** Where the ad codes come from: the setting "ads.codes.url" (a system property), this machine by default. */
    val codesUrl: String
        get() = System.getProperty("ads.codes.url", "http://localhost:8080/ads_codes.json")

    /** Fetches the ad codes and applies them; then, whether or not the fetch worked, runs done on the main thread. */
    fun fetchCodes(context: Context, done: Runnable) {
        // Retrofit needs a base URL to build, but the call is given the full codesUrl. Callbacks
        // run on the main thread, so apply and done change state there.
        val api = Retrofit.Builder()
            .baseUrl("http://localhost/")
            .addConverterFactory(GsonConverterFactory(Gson()))
            .callbackExecutor(ContextCompat.getMainExecutor(context))
            .build()
            .create(ContentApi::class.java)
        api.fetchContent(codesUrl).enqueue(object : Callback<AdsCodesResponse> {
            override fun onResponse(call: Call<AdsCodesResponse>, response: Response<AdsCodesResponse>) {
                // An error status or empty body gives no body, so the flags keep their off
                // defaults.
                response.body()?.let { apply(it) }
                done.run()
            }

            override fun onFailure(call: Call<AdsCodesResponse>, t: Throwable) {
                // A network failure still runs done, so the start never waits on the codes.
                done.run()
            }
        })
    }

    fun apply(codes: AdsCodesResponse) {
        adsEnabled = codes.isAdsEnabled
        // Each kind needs the master switch, its own flag and a unit; the later !! on each unit
        // relies on this check.
        bannerEnabled = adsEnabled && codes.isBannerEnabled && codes.banner != null
        interstitialEnabled = adsEnabled && codes.isInterstitialEnabled && codes.interstitial != null
        nativeAdEnabled = adsEnabled && codes.isNativeAdEnabled && codes.nativeAd != null
        // Consent and the limit are taken as sent, even when ads are off.
        consentNeeded = codes.isConsentNeeded
        adLimitEnabled = codes.isAdLimitEnabled
        bannerAdUnit = codes.banner
        interstitialAdUnit = codes.interstitial
        nativeAdUnit = codes.nativeAd
    }

    fun initialize(activity: Activity, context: Context) {
        // Before this runs, loadAds and loadNativeAd do nothing.
        this.context = context
        loadAds()
    }

    /** Loads the interstitial and a native ad again, e.g. after the consent changed. */
    fun loadAds() {
        val context = context ?: return
        if (interstitialEnabled) {
            InterstitialAd.load(context, interstitialAdUnit!!.getUnitId(), buildAdRequest(),
                object : InterstitialAdLoadCallback() {
                    override fun onAdLoaded(ad: InterstitialAd) {
                        // Only one interstitial is kept; a newer load replaces one not yet shown.
                        interstitialAd = ad
                    }
                })
        }
        loadNativeAd()
    }

    fun loadNativeAd() {
        val context = context ?: return
        if (nativeAdEnabled) {
            // Each load adds one native ad to the queue; nothing here caps its size.
            AdLoader.Builder(context, nativeAdUnit!!.getUnitId())
                .forNativeAd { nativeAds.add(it) }
                .build()
                .loadAd(buildAdRequest())
        }
    }

    /** Asks for non-personalized ads ("npa" = "1") when consent is needed and the answer was not PERSONALIZED. */
    fun buildAdRequest(): AdRequest {
        val builder = AdRequest.Builder()
        // personalizedAds stays false until a consent answer sets it, so where consent is needed,
        // ads are non-personalized by default.
        if (consentNeeded && !personalizedAds) {
            builder.addNetworkExtrasBundle(AdMobAdapter::class.java, Bundle().apply { putString("npa", "1") })
        }
        return builder.build()
    }

    /** Shows the loaded interstitial while the ad limit allows, then loads the next one. */
    fun showAds(activity: Activity, context: Context) {
        val ad = interstitialAd
        // Nothing shows without a loaded ad or once adsShown reaches adLimit; with the limit off,
        // adLimit stays Int.MAX_VALUE.
        if (!adsEnabled || !interstitialEnabled || ad == null || adsShown >= adLimit) return
        // Cleared before showing, so the same ad is never shown twice.
        interstitialAd = null
        adsShown++
        ad.show(activity)
        // Loads the next interstitial and one more native ad.
        loadAds()
    }
}
