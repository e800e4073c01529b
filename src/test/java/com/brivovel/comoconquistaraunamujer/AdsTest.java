/*
 * Drives the whole app against a MockWebServer that serves the ad codes, then checks the resulting
 * AdManager flags, the banner, the interstitial limit, the exit dialog with native ads, the
 * consent form and the about screen. Each test that starts with codes queues one response, points
 * the ads.codes.url system property at the server, and only then starts the app, because AdManager
 * reads that property when it fetches. The Gson converters are checked separately for UTF-8
 * handling and for rejecting extra JSON. CountedAd and TestNativeAd subclass the ad types so shows
 * and releases can be recorded.
 */
package com.brivovel.comoconquistaraunamujer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.ads.AdManager;
import app.ui.AboutFragment;
import app.ui.AutoSliderFragment;

import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.google.gson.stream.MalformedJsonException;

import converter.gson.GsonRequestBodyConverter;
import converter.gson.GsonResponseBodyConverter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AdsTest extends AppTest {
    /**
     * Turns every switch on, including consentNeeded and adLimitEnabled, and gives each ad kind a
     * unit id the tests can look for.
     */
    static final String CODES = "{\"adsEnabled\": true, \"bannerEnabled\": true, \"interstitialEnabled\": true,"
            + " \"nativeAdEnabled\": true, \"consentNeeded\": true, \"adLimitEnabled\": true,"
            + " \"banner\": {\"unitId\": \"banner-unit\"}, \"interstitial\": {\"unitId\": \"interstitial-unit\"},"
            + " \"nativeAd\": {\"unitId\": \"native-unit\"}}";

    /**
     * stopServer shuts this down after each test.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    /**
     * The response is queued before the server can be asked for it, and the property is set before
     * startApp, whose fetch reads it.
     */
    private void startWithCodes(MockResponse response) throws Exception {
        server.enqueue(response);
        server.start();
        System.setProperty("ads.codes.url", server.url("/ads/codes.json").toString());
        startApp();
    }

    @Test
    public void theCodesTurnAdsOnAndTheBannerLoads() throws Exception {
        startWithCodes(new MockResponse().setBody(CODES));
        // takeRequest confirms the app asked for exactly the path placed in the property.
        assertEquals("/ads/codes.json", server.takeRequest().getPath());
        assertTrue(AdManager.adsEnabled && AdManager.nativeAdEnabled && AdManager.consentNeeded);
        assertEquals(3, AdManager.INSTANCE.getAdLimit());
        AdView banner = (AdView) ((android.view.ViewGroup) main.findViewById(R.id.adView)).getChildAt(0);
        assertEquals("banner-unit", banner.getAdUnitId());
        // The banner is expected to span the screen width in dp: for example, 1080 pixels at
        // density 2.625 gives 411 once the int cast drops the fraction.
        assertEquals((int) (main.getResources().getDisplayMetrics().widthPixels / main.getResources().getDisplayMetrics().density),
                banner.getAdSize().width);
        assertNotNull(banner.getRequest());
    }

    @Test
    public void aFailedFetchLeavesAdsOff() throws Exception {
        // A 500 status still reaches Retrofit's onResponse, but with a null body, so apply is
        // skipped and every flag keeps its false default even though the body holds valid codes.
        // The fetch still completes, so the app starts, just with no banner view added.
        startWithCodes(new MockResponse().setResponseCode(500).setBody(CODES));
        assertFalse(AdManager.adsEnabled || AdManager.INSTANCE.getBannerEnabled() || AdManager.consentNeeded);
        assertEquals(0, ((android.view.ViewGroup) main.findViewById(R.id.adView)).getChildCount());
    }

    @Test
    public void theConvertersWriteAndReadUtf8Json() throws Exception {
        Gson gson = new Gson();
        TypeAdapter<Map> adapter = gson.getAdapter(Map.class);
        // The map holds a non-ASCII name so the charset is exercised in both directions.
        RequestBody body = new GsonRequestBodyConverter<>(gson, adapter).convert(Map.of("name", "Añoranza"));
        assertEquals(MediaType.get("application/json; charset=UTF-8"), body.contentType());
        Buffer sent = new Buffer();
        body.writeTo(sent);
        assertEquals("{\"name\":\"Añoranza\"}", sent.readUtf8());

        GsonResponseBodyConverter<Map> reader = new GsonResponseBodyConverter<>(gson, adapter);
        byte[] utf8 = "{\"name\":\"Añoranza\"}".getBytes("UTF-8");
        assertEquals("Añoranza", reader.convert(ResponseBody.create(MediaType.get("application/json"), utf8)).get("name"));
        // A second top-level value is rejected as malformed JSON by the strict reader.
        assertThrows(MalformedJsonException.class,
                () -> reader.convert(ResponseBody.create(MediaType.get("application/json"), "{} {}")));

        // Reads only the first name and its string value, then stops inside the object, leaving
        // the reader short of the document's end; write is never used here.
        TypeAdapter<String> firstValue = new TypeAdapter<>() {
            @Override
            public void write(JsonWriter out, String value) {
            }

            @Override
            public String read(JsonReader in) throws IOException {
                in.beginObject();
                in.nextName();
                return in.nextString();
            }
        };
        JsonIOException partly = assertThrows(JsonIOException.class, () -> new GsonResponseBodyConverter<>(gson, firstValue)
                .convert(ResponseBody.create(MediaType.get("application/json"), "{\"a\": \"b\", \"c\": 1}")));
        // A single document read only in part fails with this message rather than returning the
        // first value.
        assertEquals("JSON document was not fully consumed.", partly.getMessage());
    }

    /** An interstitial handed in by the test, counting how often it is shown. */
    static final class CountedAd extends InterstitialAd {
        final List<Activity> shownOn;

        CountedAd(List<Activity> shownOn) {
            this.shownOn = shownOn;
        }

        /**
         * Records the activity it is shown on instead of displaying anything.
         */
        @Override
        public void show(Activity activity) {
            shownOn.add(activity);
        }
    }

    @Test
    public void screensShowTheInterstitialWhileTheLimitAllows() throws Exception {
        startWithCodes(new MockResponse().setBody(CODES));
        List<Activity> shown = new ArrayList<>();
        // Each round hands in a fresh ad, because showAds clears interstitialAd after a show. With
        // the limit at 3, adsShown goes 0, 1, 2 over the first three openings; the fourth finds
        // adsShown 3, not below 3, and shows nothing.
        for (int i = 0; i < 4; i++) {
            AdManager.INSTANCE.setInterstitialAd(new CountedAd(shown));
            open(R.id.categories);
        }
        // Three entries, all on the main activity, show that the fourth ad was held back.
        assertEquals(List.of(main, main, main), shown);
    }

    @Test
    public void backOnHomeAsksBeforeExitingWithTheQueuedNativeAd() throws Exception {
        startWithCodes(new MockResponse().setBody(CODES));
        main.onBackPressed();
        View confirm = main.findViewById(R.id.confirmExitLayout);
        FrameLayout frame = main.findViewById(R.id.frame_exit_native_ad);
        assertEquals(View.VISIBLE, confirm.getVisibility());
        // With no native ad queued the dialog still appears, but its ad frame stays invisible.
        assertEquals(View.INVISIBLE, frame.getVisibility());
        main.findViewById(R.id.btnCancelExit).performClick();
        assertEquals(View.INVISIBLE, confirm.getVisibility());

        TestNativeAd first = new TestNativeAd(), second = new TestNativeAd();
        // Two ads are queued so the test can see each back press take the next one from the front.
        AdManager.INSTANCE.getNativeAds().addAll(List.of(first, second));
        main.onBackPressed();
        assertEquals(View.VISIBLE, frame.getVisibility());
        NativeAdView adView = (NativeAdView) frame.getChildAt(0);
        assertEquals("Flores a domicilio", ((TextView) adView.getHeadlineView()).getText().toString());
        // TestNativeAd has no price, so the price view is expected to be hidden.
        assertEquals(View.INVISIBLE, adView.getPriceView().getVisibility());

        // The next ad shown releases the one before it; a recreated screen releases its last.
        main.findViewById(R.id.btnCancelExit).performClick();
        main.onBackPressed();
        assertTrue(first.destroyed && !second.destroyed);
        controller.recreate();
        assertTrue(second.destroyed);
        main = controller.get();
        // After recreate, the current activity must be fetched again from the controller.
        main.onBackPressed();
        main.findViewById(R.id.btnExit).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void backOnADeeperScreenShowsTheBarAndPops() throws Exception {
        // Started without queued codes; only the navigation is checked.
        startApp();
        open(R.id.categories);
        main.getSupportActionBar().hide();
        main.onBackPressed();
        // The pop from onBackPressed is queued on the main looper, and idle runs it before the
        // checks.
        idle();
        assertTrue(top() instanceof AutoSliderFragment);
        assertTrue(main.getSupportActionBar().isShowing());
        // GONE rather than INVISIBLE shows the exit dialog was never opened on a deeper screen.
        assertEquals(View.GONE, main.findViewById(R.id.confirmExitLayout).getVisibility());
    }

    @Test
    public void theConsentFormSetsPersonalizedAds() throws Exception {
        // consentNeeded from the codes is required for the npa extra to appear at all.
        startWithCodes(new MockResponse().setBody(CODES));
        open(R.id.about_us);
        AboutFragment about = (AboutFragment) top();
        about.consentTitleView.performClick();
        assertTrue(about.consentForm.isShowing());
        about.consentForm.close(ConsentStatus.PERSONALIZED);
        assertTrue(AdManager.personalizedAds);
        // A personalized answer leaves the request with no AdMob extras bundle.
        assertNull(AdManager.INSTANCE.buildAdRequest().getNetworkExtrasBundle(AdMobAdapter.class));
        about.consentTitleView.performClick();
        about.consentForm.close(ConsentStatus.NON_PERSONALIZED);
        assertFalse(AdManager.personalizedAds);
        assertEquals("1", AdManager.INSTANCE.buildAdRequest().getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
    }

    @Test
    public void aboutOpensTheWebsiteAndPolicies() throws Exception {
        startApp();
        open(R.id.about_us);
        AboutFragment about = (AboutFragment) top();
        // Without the codes, consent is not needed, so the consent card is expected to stay
        // hidden.
        assertEquals(View.GONE, about.consentCard.getVisibility());
        about.websiteView.performClick();
        assertEquals("https://developer.example/apps", shadowOf(main).getNextStartedActivity().getDataString());
        about.tosTitleView.performClick();
        assertEquals("https://developer.example/apps/politicas", shadowOf(main).getNextStartedActivity().getDataString());

        // checkActivities(true) makes starting an activity with no handler throw, so the next
        // click is expected to end in the more_apps_error toast instead of a started intent.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        about.websiteView.performClick();
        assertEquals(List.of(main.getString(R.string.more_apps_error)), Launch.toasts());
    }

    static final class TestNativeAd extends NativeAd {
        boolean destroyed;

        /**
         * Fixed answers let the exit dialog's views be checked; destroy only records the call, and
         * the null price is what hides the price view.
         */
        @Override public void destroy() { destroyed = true; }
        @Override public String getAdvertiser() { return "Floristería"; }
        @Override public String getBody() { return "Ramos frescos cada día"; }
        @Override public String getCallToAction() { return "Pedir"; }
        @Override public String getHeadline() { return "Flores a domicilio"; }
        @Override public Image getIcon() { return null; }
        @Override public String getPrice() { return null; }
        @Override public Double getStarRating() { return 4.5; }
        @Override public String getStore() { return null; }
    }
}
