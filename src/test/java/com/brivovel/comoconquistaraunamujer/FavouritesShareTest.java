/*
 * Checks favourites and sharing. The like button on a home slide and on a detail toggles an id in
 * FavoritesStore under "favorite_content", and the favourites screen lists the stored ids. Share
 * taps start a chooser around a send intent. The drawer's share, rate and more-apps items start
 * the expected intents or show error toasts. slide returns the fragment of a home page. shared
 * runs a tap and unwraps the intent held in the chooser it starts.
 */
package com.brivovel.comoconquistaraunamujer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import app.ui.AutoSliderFragment;
import app.ui.ContentDetailFragment;
import app.ui.ContentListFragment;
import app.ui.SliderFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import storage.FavoritesStore;

public class FavouritesShareTest extends AppTest {

    private SliderFragment slide(int page) {
        AutoSliderFragment home = (AutoSliderFragment) top();
        return (SliderFragment) home.viewPager.getAdapter().instantiateItem(home.viewPager, page);
    }

    @Test
    public void likingStoresTheIdAndTheFavouritesListShowsStoredItems() throws Exception {
        startApp();
        slide(0).likeButton.performClick();
        // Ids are stored as strings, and content 1 is on page 0.
        assertEquals(List.of("1"), FavoritesStore.get("favorite_content"));
        slide(0).parentLayout.performClick();
        idle();
        ContentDetailFragment detail = (ContentDetailFragment) top();
        assertTrue(detail.likeButton.isLiked());
        // The first tap unlikes and empties the list, and the second likes again, storing ["1"]
        // once more.
        detail.likeButton.performClick();
        assertEquals(List.of(), FavoritesStore.get("favorite_content"));
        detail.likeButton.performClick();
        assertEquals(List.of("1"), FavoritesStore.get("favorite_content"));
        // Stores ids out of order, with 99, which no content has.
        FavoritesStore.put("favorite_content", new ArrayList<>(List.of("4", "99", "1")));

        FavoritesStore.init(RuntimeEnvironment.getApplication());
        open(R.id.favourites);
        assertEquals(main.getString(R.string.favourite_title), title());
        // The list shows [4, 1]: id 99 matches no content and is dropped, and the others keep
        // their stored order.
        assertEquals(List.of(4, 1), HomeTest.ids(((ContentListFragment) top()).contents));
    }

    private Intent shared(Runnable tap) throws InterruptedException {
        tap.run();
        // startedBy polls for up to five seconds, since the chooser need not start on the same
        // pass as the tap.
        Intent chooser = startedBy(main);
        assertNotNull("no chooser was started", chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent in EXTRA_INTENT.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void sharingAContentSendsItsImageAndText() throws Exception {
        startApp();
        Intent send = shared(() -> slide(0).shareIcon.performClick());
        assertEquals("image/*", send.getType());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image goes out through a content provider URI, and share.png in the external cache
        // must be non-empty.
        assertEquals("com.example.radioplayer.provider", image.getAuthority());
        assertTrue(new File(main.getExternalCacheDir(), "share.png").length() > 0);
        String first = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(first, first.startsWith("Cómo iniciar una conversación:\n\nEmpieza con una pregunta abierta"));

        slide(1).parentLayout.performClick();
        idle();
        ContentDetailFragment video = (ContentDetailFragment) top();
        String text = shared(() -> video.shareText.performClick()).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("La primera cita:\n\nElige un sitio tranquilo."));
        // For the video item the text ends with the watch URL built from its video id.
        assertTrue(text, text.endsWith("\n\nhttps://www.youtube.com/watch?v=M7lc1UVf-VE"));
    }

    @Test
    public void theDrawerSharesTheAppAndLinksToTheStore() throws Exception {
        startApp();
        open(R.id.nav_share);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertEquals(main.getString(R.string.share_app_description) + " https://play.google.com/store/apps/details?id=com.example.app",
                send.getStringExtra(Intent.EXTRA_TEXT));

        open(R.id.rate_app);
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.app", rate.getDataString());
        open(R.id.more_apps);
        assertEquals("https://developer.example/nice-apps", shadowOf(main).getNextStartedActivity().getDataString());

        // With this set, Robolectric fails to start intents that no activity resolves, so both
        // items take their error path; the two toasts are expected in that order.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        open(R.id.rate_app);
        open(R.id.more_apps);
        assertEquals(List.of(main.getString(R.string.rate_app_error), main.getString(R.string.more_apps_error)), Launch.toasts());
    }
}
