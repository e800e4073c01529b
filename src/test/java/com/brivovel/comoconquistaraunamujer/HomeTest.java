/*
 * Checks the home screen, an AutoSliderFragment. It covers which highlighted items the slider
 * pages show, how SliderTimerTask advances the pager and wraps, and that the task cancels the
 * timer once the fragment has no activity. It also covers the three shortcut buttons, and what a
 * slider page shows and opens. home and page read the fragment and its pages. The static ids
 * helper, also used by the other test classes, turns a content list into its ids for comparison.
 */
package com.brivovel.comoconquistaraunamujer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.URLSpan;

import androidx.viewpager.widget.ViewPager;

import app.ui.AutoSliderFragment;
import app.ui.CategoryListFragment;
import app.ui.ContentDetailFragment;
import app.ui.ContentListFragment;
import app.ui.SliderFragment;
import app.ui.SliderTimerTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import storage.FavoritesStore;

public class HomeTest extends AppTest {

    private AutoSliderFragment home() {
        return (AutoSliderFragment) top();
    }

    private SliderFragment page(int position) {
        ViewPager pager = home().viewPager;
        return (SliderFragment) pager.getAdapter().instantiateItem(pager, position);
    }

    @Test
    public void theSliderShowsEachHighlightedItem() throws Exception {
        startApp();
        assertEquals("Inicio", title());
        // The sample data highlights contents 1, 3 and 5, in that order.
        assertEquals(List.of(1, 3, 5), ids(home().imageAdapter.highlights));
        assertEquals("Cómo iniciar una conversación", page(0).titleView.getText().toString());
        assertEquals("La primera cita", page(1).titleView.getText().toString());
    }

    @Test
    public void theTimerTaskTurnsOnePageARunAndWrapsAfterTheLast() throws Exception {
        startApp();
        AutoSliderFragment home = home();
        // The real timer is cancelled so it cannot turn pages while the task is run by hand.
        home.timer.cancel();
        SliderTimerTask task = new SliderTimerTask(home);
        home.currentItem = 1;
        // With currentItem at 1, a run shows page 1 and moves currentItem to 2. The next run shows
        // page 2 and wraps currentItem to 0, since there are three pages.
        task.run();
        idle();
        assertEquals(1, home.viewPager.getCurrentItem());
        assertEquals(2, home.currentItem);
        task.run();
        idle();
        assertEquals(2, home.viewPager.getCurrentItem());
        assertEquals(0, home.currentItem);
    }

    @Test
    public void theTimerTaskCancelsTheTimerOnceTheFragmentHasNoActivity() {
        // This fragment is never attached, so it has no activity.
        AutoSliderFragment detached = new AutoSliderFragment();
        detached.timer = new Timer(true);
        new SliderTimerTask(detached).run();
        // Timer.schedule throws IllegalStateException on a cancelled timer, which is how the test
        // sees that the task cancelled it.
        assertThrows(IllegalStateException.class, () -> detached.timer.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 1000));
    }

    @Test
    public void theThreeButtonsOpenCategoriesTopAndLatest() throws Exception {
        startApp();
        home().getView().findViewById(R.id.btn_categories).performClick();
        idle();
        assertTrue(top() instanceof CategoryListFragment);
        assertEquals(2, main.getSupportFragmentManager().getBackStackEntryCount());
        // Pops back to home so the next button is tapped on the home fragment's view.
        main.getSupportFragmentManager().popBackStackImmediate();
        idle();

        home().getView().findViewById(R.id.btn_top).performClick();
        idle();
        assertEquals(main.getString(R.string.top_content_title), title());
        // The top list holds ids 1 and 4; the latest list holds 2 and 4.
        assertEquals(List.of(1, 4), ids(((ContentListFragment) top()).contents));
        main.getSupportFragmentManager().popBackStackImmediate();
        idle();

        home().getView().findViewById(R.id.btn_latest).performClick();
        idle();
        assertEquals(main.getString(R.string.latest_content_title), title());
        assertEquals(List.of(2, 4), ids(((ContentListFragment) top()).contents));
        assertEquals(2, main.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void aSliderPageShowsItsItemAndATapOpensTheDetail() throws Exception {
        // The favourite is stored before startup, so page 0 is already liked when it is built.
        FavoritesStore.init(RuntimeEnvironment.getApplication());
        FavoritesStore.put("favorite_content", new ArrayList<>(List.of("1")));
        startApp();
        SliderFragment page = page(0);
        assertNotNull(page.sliderImage.getDrawable());
        assertTrue(page.contentView.getText().toString().contains("pregunta abierta"));
        assertTrue(page.likeButton.isLiked());
        assertFalse(page(1).likeButton.isLiked());

        Spanned text = (Spanned) page.contentView.getText();
        // Clicking the first link span in the text starts no activity.
        text.getSpans(0, text.length(), URLSpan.class)[0].onClick(page.contentView);
        assertNull(shadowOf(main).getNextStartedActivity());

        page.parentLayout.performClick();
        idle();
        assertTrue(top() instanceof ContentDetailFragment);
        // The detail opened from page 0 is content 1, and opening it adds one back stack entry,
        // for a count of 2.
        assertEquals(1, ((ContentDetailFragment) top()).content.getId().intValue());
        assertEquals(2, main.getSupportFragmentManager().getBackStackEntryCount());
    }

    /**
     * Keeps the list's order, so tests can compare both membership and order.
     */
    static List<Integer> ids(List<app.model.Content> contents) {
        List<Integer> ids = new ArrayList<>();
        contents.forEach(content -> ids.add(content.getId()));
        return ids;
    }
}
