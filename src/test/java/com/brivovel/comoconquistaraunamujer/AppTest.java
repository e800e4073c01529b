/*
 * Gives the Robolectric test classes a shared base: before each test it resets the singletons and
 * static flags the app keeps between runs, and most tests then call startApp, which builds the
 * splash activity, takes the intent it fires and builds MainActivity from that intent. The
 * controller and main fields are set only by startApp, and stopApp uses them after the test to
 * cancel the home slider's timer and then pause and stop the activity. The other helpers drive the
 * UI from a test: idle advances the main looper, open picks a drawer item, item lays out a list
 * row, and top and title read what is showing.
 */
package com.brivovel.comoconquistaraunamujer;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdManager;
import app.config.AppState;
import app.data.ContentSorter;
import app.data.SharedData;
import app.service.RadioServiceConnector;
import app.ui.AutoSliderFragment;

import com.brivovel.comoconquistaraunamujer.activities.MainActivity;
import com.brivovel.comoconquistaraunamujer.activities.SplashActivity;
import com.google.android.material.navigation.NavigationView;

import java.time.Duration;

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
    /**
     * Null until startApp runs, so stopApp skips teardown for tests that never start the app.
     */
    protected ActivityController<MainActivity> controller;
    protected MainActivity main;

    @Before
    public void clearState() {
        // Robolectric keeps static state for the whole process, so without these resets content
        // loaded or ads turned on by one test would still be there in the next.
        SharedData data = SharedData.instance;
        data.contentApplication = null;
        data.contentConfig = null;
        data.loaded = false;
        data.streamStation = null;
        // The chained assignment nulls all four lists in one statement.
        data.popular = data.favorites = data.recents = data.highlights = null;
        ContentSorter.isAdsReady = false;
        ContentSorter.isContentLoaded = false;
        ContentSorter.currentActivity = null;
        AdManager ads = AdManager.INSTANCE;
        // The chained assignment sets all four static flags to false.
        AdManager.adsEnabled = AdManager.consentNeeded = AdManager.personalizedAds = AdManager.nativeAdEnabled = false;
        ads.setBannerEnabled(false);
        ads.setInterstitialEnabled(false);
        ads.setAdLimitEnabled(false);
        // The ad limit starts off, with a cap of Integer.MAX_VALUE and zero ads counted.
        ads.setAdLimit(Integer.MAX_VALUE);
        ads.setAdsShown(0);
        ads.setInitialized(false);
        ads.setInterstitialAd(null);
        ads.getNativeAds().clear();
        RadioServiceConnector.service = null;
        RadioServiceConnector.instance = null;
        // Radio is turned back on, because a test that turns it off leaves the static value set.
        AppState.radioEnabled = true;
        // Removes both system properties, so no value set by an earlier test remains.
        System.clearProperty("storage.folder");
        System.clearProperty("ads.codes.url");
    }

    @After
    public void stopApp() {
        if (controller != null) {
            // The home slider runs a java.util.Timer on its own thread, so it is cancelled here or
            // it would go on paging after the test ends.
            Fragment home = main.getSupportFragmentManager().findFragmentByTag(AutoSliderFragment.class.getSimpleName());
            if (home != null && ((AutoSliderFragment) home).timer != null) {
                ((AutoSliderFragment) home).timer.cancel();
            }
            // The activity is paused before it is stopped, following the lifecycle order.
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
        // The message names the failure when the splash screen started nothing.
        assertNotNull("the launcher opened no activity", next);
        // setup() takes MainActivity through create, start and resume with the launcher's own
        // intent.
        controller = Robolectric.buildActivity(MainActivity.class, next).setup();
        main = controller.get();
        // Lets work posted during startup finish before the test reads any view.
        idle();
        return main;
    }

    /** Lets the main looper's clock run on and background work (image loads) deliver. */
    protected static void idle() throws InterruptedException {
        // Twenty rounds of 50 ms looper time and 10 ms real sleep give one second of simulated
        // clock and about 200 ms of wall time, so both delayed main-thread posts and background
        // threads get to run.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /** Waits (up to five seconds) until the activity has started another one; that intent. */
    protected static Intent startedBy(Activity activity) throws InterruptedException {
        // 100 tries with 50 ms sleeps make the five-second bound. Null comes back if nothing
        // started, so callers assert on it.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Robolectric removes the intent it returns here, so a later call sees only activities
            // started after it.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    protected void open(int drawerItem) throws InterruptedException {
        NavigationView navigation = main.findViewById(R.id.nav_view);
        // Runs the menu item's action as if it were tapped, with no flags.
        navigation.getMenu().performIdentifierAction(drawerItem, 0);
        idle();
    }

    protected String title() {
        // String.valueOf turns a null title into "null" instead of throwing.
        return String.valueOf(main.getSupportActionBar().getTitle());
    }

    /** The item view at position of the list, laid out. */
    protected static View item(RecyclerView list, int position) {
        // Scrolling first lets the row at that position get a view holder. Robolectric gives views
        // no real size, so the list is measured and laid out at a fixed 1080 by 1920; without that
        // the lookup finds no holder.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The fragment shown in container_fragment. */
    protected Fragment top() {
        // Reads whichever fragment the last transaction put in the container, so call it after
        // idle.
        return main.getSupportFragmentManager().findFragmentById(R.id.container_fragment);
    }
}
