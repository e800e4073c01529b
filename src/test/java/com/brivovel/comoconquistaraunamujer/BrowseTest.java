/*
 * Checks navigation from MainActivity: each drawer item, the toolbar radio item and the radio
 * setting, the category grid, content lists, the content detail with its text, images, related
 * items and video player, and the full-screen image slider. Each test starts the app with
 * startApp, then taps views or presses back. It idles the looper after each step so fragment
 * transactions finish before top() and title() are read. detailFromHome opens a detail from a home
 * slider page. webPlayer searches a view tree for the YouTube web player.
 */
package com.brivovel.comoconquistaraunamujer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.adapter.ContentListAdapter;
import app.adapter.ContentPagerAdapter;
import app.config.AppState;
import app.data.SharedData;
import app.model.Category;
import app.ui.AboutFragment;
import app.ui.AutoSliderFragment;
import app.ui.CategoryListFragment;
import app.ui.ContentDetailFragment;
import app.ui.ContentImageFragment;
import app.ui.ContentListFragment;
import app.ui.ImageSliderFragment;
import app.ui.StationsFragment;

import com.google.android.material.navigation.NavigationView;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.WebViewYouTubePlayer;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class BrowseTest extends AppTest {

    /** Opens the detail of the highlighted item on the home slider's page. */
    private ContentDetailFragment detailFromHome(int page) throws InterruptedException {
        AutoSliderFragment home = (AutoSliderFragment) top();
        // Passing false turns the page at once, with no smooth scroll, so the idle below only has
        // to settle the page.
        home.viewPager.setCurrentItem(page, false);
        idle();
        // instantiateItem returns the fragment the adapter already holds for that page, which
        // gives the test access to its views.
        Fragment slide = (Fragment) home.viewPager.getAdapter().instantiateItem(home.viewPager, page);
        slide.getView().performClick();
        slide.getView().findViewById(R.id.const_parent).performClick();
        idle();
        return (ContentDetailFragment) top();
    }

    @Test
    public void everyDrawerItemOpensItsScreenAndClosesTheDrawer() throws Exception {
        startApp();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // The three arrays run in parallel: index i of each gives a drawer item, the fragment
        // class it must show and the title it must set. The home item comes last and its title is
        // the literal "Inicio".
        int[] items = {R.id.nav_latest_content, R.id.favourites, R.id.nav_most_view_content, R.id.categories,
            R.id.nav_radio, R.id.about_us, R.id.nav_home};
        Class<?>[] screens = {ContentListFragment.class, ContentListFragment.class, ContentListFragment.class,
            CategoryListFragment.class, StationsFragment.class, AboutFragment.class, AutoSliderFragment.class};
        String[] titles = {main.getString(R.string.latest_content_title), main.getString(R.string.favourite_title),
            main.getString(R.string.most_view_content_title), main.getString(R.string.categories_title),
            main.getString(R.string.radio_stations_title), main.getString(R.string.about_title), "Inicio"};
        for (int i = 0; i < items.length; i++) {
            // Opened without animation, so the open check below passes at once.
            drawer.openDrawer(GravityCompat.START, false);
            idle();
            assertTrue(drawer.isDrawerOpen(GravityCompat.START));
            open(items[i]);
            // Sixty 16 ms frames give about one second of simulated time for the drawer to finish
            // closing.
            for (int frame = 0; frame < 60; frame++) {
                drawer.computeScroll(); // the drawer's slide runs on draw passes, which Robolectric does not make
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            }
            assertEquals(screens[i], top().getClass());
            assertEquals(titles[i], title());
            // Startup leaves one back stack entry and each pick adds one, so after the first item
            // (i = 0) the count is 2. Choosing home last still adds an entry.
            assertEquals(i + 2, main.getSupportFragmentManager().getBackStackEntryCount());
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        }
    }

    @Test
    public void theRadioSettingRemovesTheRadioEntriesAndTheToolbarItemOpensStations() throws Exception {
        startApp();
        androidx.appcompat.widget.Toolbar toolbar = main.findViewById(R.id.toolbar);
        // onOptionsItemSelected returns true when the activity handled the item.
        assertTrue(main.onOptionsItemSelected(toolbar.getMenu().findItem(R.id.radio)));
        idle();
        assertTrue(top() instanceof StationsFragment);
        // The first app instance is stopped by hand here so the second start can replace it;
        // @After stops the second one.
        stopApp();

        // Set before the second start so the menus are built with radio off; clearState turns it
        // back on for the next test.
        AppState.radioEnabled = false;
        startApp();
        NavigationView navigation = main.findViewById(R.id.nav_view);
        assertNull(navigation.getMenu().findItem(R.id.nav_radio));
        toolbar = main.findViewById(R.id.toolbar);
        assertNull(toolbar.getMenu().findItem(R.id.radio));
    }

    @Test
    public void aCategoryOfTheGridOpensItsContents() throws Exception {
        startApp();
        open(R.id.categories);
        RecyclerView grid = top().getView().findViewById(R.id.rv_category);
        // The category grid has three columns, and the sample data holds two categories.
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(2, grid.getAdapter().getItemCount());
        // Position 1 is the category titled "Consejos", whose contents are ids 4 and 5.
        item(grid, 1).performClick();
        idle();
        assertEquals("Consejos", title());
        assertEquals(List.of(4, 5), HomeTest.ids(((ContentListFragment) top()).contents));
    }

    @Test
    public void aContentListItemOpensItsDetailAndANullListShowsNothing() throws Exception {
        startApp();
        open(R.id.nav_most_view_content);
        RecyclerView list = top().getView().findViewById(R.id.list_recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        item(list, 1).performClick();
        idle();
        assertEquals("La primera cita", title());

        // A list fragment made with null contents is opened through the adapter's static open; its
        // list then gets no adapter at all.
        ContentListAdapter.open(main, ContentListFragment.Factory.newInstance("Nada", null, false));
        idle();
        assertNull(((RecyclerView) top().getView().findViewById(R.id.list_recycler_view)).getAdapter());
    }

    @Test
    public void theDetailShowsTextImagesAndRelatedItemsInOrder() throws Exception {
        startApp();
        // A category with no contents holds none of the related ids.
        SharedData.instance.contentApplication.getCategories().add(0, new Category());
        ContentDetailFragment detail = detailFromHome(0);
        assertEquals("Cómo iniciar una conversación", title());
        assertEquals("Cómo iniciar una conversación", detail.title.getText().toString());
        assertTrue(detail.contentDescription.getText().toString().contains("pregunta abierta"));
        // Two images, and the first page is labelled "1/2", its position plus one over the count.
        assertEquals(2, detail.sliderPager.getAdapter().getCount());
        ContentImageFragment first = (ContentImageFragment) detail.sliderPager.getAdapter().instantiateItem(detail.sliderPager, 0);
        assertEquals("1/2", first.imageNumberText.getText().toString());
        // The related items appear in the order 4 then 2.
        assertEquals(List.of(4, 2), HomeTest.ids(((ContentListAdapter) detail.relatedContentList.getAdapter()).contents));
        // The content on page 0 has no video, so the player stays hidden.
        assertEquals(View.GONE, detail.youTubePlayerView.getVisibility());
        assertEquals(View.VISIBLE, detail.relatedContentParent.getVisibility());

        // Related item 0, id 4, has a description with one inline image whose drawable is 64
        // pixels wide.
        item(detail.relatedContentList, 0).performClick();
        idle();
        Spanned description = (Spanned) ((ContentDetailFragment) top()).contentDescription.getText();
        assertEquals(1, description.getSpans(0, description.length(), ImageSpan.class).length);
        assertEquals(64, description.getSpans(0, description.length(), ImageSpan.class)[0].getDrawable().getIntrinsicWidth());
        main.onBackPressed();
        idle();
        // Related item 1, id 2, has nothing related to it, so its detail hides the whole related
        // section.
        item(detail.relatedContentList, 1).performClick();
        idle();
        assertEquals(View.GONE, ((ContentDetailFragment) top()).relatedContentParent.getVisibility());
    }

    @Test
    public void aVideoItemHandsItsVideoIdToThePlayerWhenReady() throws Exception {
        startApp();
        // Page 1 of the home slider holds the video content.
        ContentDetailFragment detail = detailFromHome(1);
        assertEquals(View.VISIBLE, detail.youTubePlayerView.getVisibility());
        List<Object[]> loads = new ArrayList<>();
        // A dynamic proxy stands in for the YouTube player and records each loadVideo call. It
        // returns false for boolean methods, because null cannot be unboxed into a primitive
        // boolean.
        YouTubePlayer player = (YouTubePlayer) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {YouTubePlayer.class}, (proxy, method, args) -> {
                    if (method.getName().equals("loadVideo")) {
                        loads.add(args);
                    }
                    return method.getReturnType() == boolean.class ? false : null;
                });
        // Calling onReady on every listener of the web player acts as if the player had finished
        // loading.
        for (YouTubePlayerListener listener : webPlayer(detail.youTubePlayerView).getListeners()) {
            listener.onReady(player);
        }
        assertEquals(1, loads.size());
        // loadVideo gets the item's video id and a start time of 0 seconds.
        assertEquals("M7lc1UVf-VE", loads.get(0)[0]);
        assertEquals(0f, loads.get(0)[1]);
    }

    @Test
    public void tappingADetailImageOpensTheFullScreenSliderAndBackReturns() throws Exception {
        startApp();
        ContentDetailFragment detail = detailFromHome(0);
        ContentImageFragment image = (ContentImageFragment) detail.sliderPager.getAdapter().instantiateItem(detail.sliderPager, 0);
        // Tapping an image of the detail opens the full-screen ImageSliderFragment.
        image.constraintParent.performClick();
        idle();
        ImageSliderFragment slider = (ImageSliderFragment) top();
        assertFalse(((ContentPagerAdapter) slider.sliderPager.getAdapter()).showToolbar);
        ViewPager pager = slider.sliderPager;
        // Page 0 of the slider is created and the looper is idled before the action bar is checked
        // as hidden.
        pager.getAdapter().instantiateItem(pager, 0);
        idle();
        assertFalse(main.getSupportActionBar().isShowing());

        // Back pops the slider, and the detail is expected to show the action bar again.
        main.onBackPressed();
        idle();
        assertTrue(top() instanceof ContentDetailFragment);
        assertTrue(main.getSupportActionBar().isShowing());
    }

    /**
     * Depth-first search that returns the first match in child order, or null when the tree has no
     * web player.
     */
    static WebViewYouTubePlayer webPlayer(View view) {
        if (view instanceof WebViewYouTubePlayer) {
            return (WebViewYouTubePlayer) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebViewYouTubePlayer found = webPlayer(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
