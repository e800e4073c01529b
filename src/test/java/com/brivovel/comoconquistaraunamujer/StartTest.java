/*
 * Robolectric tests of start-up. A normal start loads the content and opens MainActivity on the
 * home slider, and recreating the activity keeps the screen that was open. Two launches from a
 * TemporaryFolder show what the user sees when the storage files are missing or malformed. The
 * folder is chosen through the "storage.folder" system property, which the FirebaseStorage stub
 * reads.
 */
package com.brivovel.comoconquistaraunamujer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Toast;


import app.data.SharedData;
import app.ui.AutoSliderFragment;
import app.ui.CategoryListFragment;

import com.brivovel.comoconquistaraunamujer.activities.MainActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;

import storage.FavoritesStore;

public class StartTest extends AppTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void startLoadsTheContentAndOpensMain() throws Exception {
        startApp();
        assertEquals(MainActivity.class.getName(), main.getIntent().getComponent().getClassName());
        assertEquals(2, SharedData.instance.contentApplication.getCategories().size());
        assertEquals(2, SharedData.instance.contentConfig.getStations().size());
        assertEquals(3, SharedData.instance.highlights.size());
        assertTrue(top() instanceof AutoSliderFragment);

        // A configuration change recreates the screen it was on, in the same process.
        open(R.id.categories);
        // After recreation, the top fragment and both back-stack entries are still there, so the
        // fragment manager restored its whole stack.
        controller.recreate();
        main = controller.get();
        idle();
        assertTrue(top() instanceof CategoryListFragment);
        assertEquals(2, main.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void anEmptyFolderShowsInternetRequiredAndOpensNothing() throws Exception {
        // With no files to copy, every getFile fails. The launch opens nothing and shows
        // internet_required twice.
        System.setProperty("storage.folder", folder.getRoot().getPath());
        assertNull(launch());
        String required = RuntimeEnvironment.getApplication().getString(R.string.internet_required);
        assertEquals(List.of(required, required), Launch.toasts());
    }

    @Test
    public void aMalformedContentFileShowsItsErrorAndKeepsTheStoredCopy() throws Exception {
        // Only the radio file is valid. The content file is cut off inside an object.
        Files.copy(new File("stubs/storage/radio_application.json").toPath(), folder.getRoot().toPath().resolve("radio_application.json"));
        Files.writeString(folder.getRoot().toPath().resolve("content_application.json"), "{\"categories\": [ {\"name\": ");
        // The store is initialized before the earlier stored copy is put in, so the test can tell
        // whether the bad download replaced it.
        FavoritesStore.init(RuntimeEnvironment.getApplication());
        FavoritesStore.put("content_application", "{\"categories\": []}");
        System.setProperty("storage.folder", folder.getRoot().getPath());
        Intent next = launch();
        assertNull(next);
        List<String> toasts = Launch.toasts();
        assertEquals(2, toasts.size());
        // The parse error's message, which names EOF, comes first, followed by internet_required.
        // The stored copy stays as it was.
        assertTrue(toasts.get(0).contains("EOF"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.internet_required), toasts.get(1));
        assertEquals("{\"categories\": []}", FavoritesStore.get("content_application", null));
    }
}
