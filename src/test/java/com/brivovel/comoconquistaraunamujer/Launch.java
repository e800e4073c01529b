package com.brivovel.comoconquistaraunamujer;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import app.data.ContentSorter;
import app.ui.AutoSliderFragment;
import app.ui.SliderFragment;

import com.brivovel.comoconquistaraunamujer.activities.MainActivity;
import com.brivovel.comoconquistaraunamujer.activities.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the app the way it runs here, with Robolectric as its host: the launcher on the storage
 * folder's files, then the MainActivity it opens. Prints what the screen shows and writes
 * target/main.png. Run: mvn test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    /**
     * Runs the main looper until the launcher has started another activity, or has heard from the ad
     * codes without starting one (up to ten seconds); the started activity's intent, or null.
     */
    public static Intent nextActivity(SplashActivity splash) throws InterruptedException {
        // 200 rounds with a 50 ms sleep each make up the ten seconds; the idling itself adds to
        // that.
        for (int i = 0; i < 200; i++) {
            // The flag is read before idling. A flag set during this idle therefore gets one more
            // idle and check, which catches an activity started just after it.
            boolean codesDone = ContentSorter.isAdsReady;
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(splash).getNextStartedActivity();
            // Codes done with no activity started gives null, as does running out of rounds.
            if (next != null || codesDone) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    /** Lets background loads (images) finish and deliver on the main looper. */
    public static void settle() throws InterruptedException {
        // 20 rounds of 25 ms is about half a second; a load that takes longer is not waited for.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    /** The texts of the toasts shown so far. */
    public static List<String> toasts() {
        // Each toast's text is read by reflection from the "text" field of its shadow.
        return shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().stream()
                .map(toast -> (String) ReflectionHelpers.getField(Shadow.extract(toast), "text")).collect(Collectors.toList());
    }

    @Test
    public void start() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = nextActivity(splash);
        // A launcher that opens nothing ends the run without failing; its toasts say why.
        if (next == null) {
            System.out.println("The launcher opened nothing; it showed " + toasts());
            return;
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        settle();
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        System.out.println("Toolbar title: " + toolbar.getTitle());
        AutoSliderFragment home = (AutoSliderFragment) main.getSupportFragmentManager().findFragmentById(R.id.container_fragment);
        // The first child fragment is taken as the shown page; get(0) throws if the slider has
        // none yet.
        SliderFragment page = (SliderFragment) home.getChildFragmentManager().getFragments().get(0);
        System.out.println("Home slider item " + home.viewPager.getCurrentItem() + ": " + page.titleView.getText());
        View root = main.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, so the decor view must already be laid
        // out; native graphics make draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, and the write fails if target
        // does not exist there.
        File png = new File("target/main.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png.getAbsolutePath());
    }
}
