package com.brivovel.comoconquistaraunamujer;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import app.ads.AdManager;
import app.config.AppState;
import app.data.ContentSorter;
import app.data.SharedData;
import app.service.RadioServiceConnector;
import app.ui.AutoSliderFragment;

import com.brivovel.comoconquistaraunamujer.activities.MainActivity;
import com.brivovel.comoconquistaraunamujer.activities.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app as the program does, from the launcher on the sample files, and clears the
 * process-wide state (which Robolectric keeps between tests) around each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected ActivityController<MainActivity> controller;
    protected MainActivity main;

    @Before
    public void clearState() {
        SharedData data = SharedData.instance;
        data.contentApplication = null;
        data.contentConfig = null;
        data.loaded = false;
        data.currentContent = null;
        data.popular = data.favorites = data.recents = data.highlights = null;
        ContentSorter.isShareEnabled = false;
        ContentSorter.isLoading = false;
        ContentSorter.currentActivity = null;
        AdManager ads = AdManager.INSTANCE;
        AdManager.adsEnabled = AdManager.consentNeeded = AdManager.personalizedAds = AdManager.nativeAdEnabled = false;
        ads.setBannerEnabled(false);
        ads.setInterstitialEnabled(false);
        ads.setAdLimitEnabled(false);
        ads.setAdLimit(Integer.MAX_VALUE);
        ads.setAdsShown(0);
        ads.setInitialized(false);
        ads.setInterstitialAd(null);
        ads.getNativeAds().clear();
        RadioServiceConnector.service = null;
        RadioServiceConnector.instance = null;
        AppState.radioEnabled = true;
        System.clearProperty("storage.folder");
    }

    @After
    public void stopApp() {
        if (controller != null) {
            Fragment home = main.getSupportFragmentManager().findFragmentByTag(AutoSliderFragment.class.getSimpleName());
            if (home != null && ((AutoSliderFragment) home).timer != null) {
                ((AutoSliderFragment) home).timer.cancel();
            }
            controller.pause().stop();
        }
    }

    /** The launcher, run until it has started the next activity; that intent. */
    protected Intent launch() throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return Launch.nextActivity(splash);
    }

    /** Starts the app and the MainActivity the launcher opens. */
    protected MainActivity startApp() throws InterruptedException {
        Intent next = launch();
        assertNotNull("the launcher opened no activity", next);
        controller = Robolectric.buildActivity(MainActivity.class, next).setup();
        main = controller.get();
        idle();
        return main;
    }

    protected static void idle() throws InterruptedException {
        Launch.settle();
    }

    protected static void idleNow() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The fragment shown in container_fragment. */
    protected Fragment top() {
        return main.getSupportFragmentManager().findFragmentById(R.id.container_fragment);
    }
}
