/*
 * Handles a finished file download by reading a local file as UTF-8 JSON, parsing it with Gson
 * into shared data and saving the raw text under a key. Mode 0 fills the content configuration.
 * Mode 1 fills the application content and sorts it, then parses the stored text again. It then
 * either opens MainActivity or records the activity for later, depending on whether ads are ready.
 * A failure while reading or parsing shows a long toast asking for an internet connection on the
 * given activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import app.data.ContentSorter;
import app.data.SharedData;
import app.model.ContentApplication;
import app.model.ContentConfig;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FileDownloadTask;
import com.google.gson.Gson;

import com.brivovel.comoconquistaraunamujer.R;
import com.brivovel.comoconquistaraunamujer.activities.MainActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import storage.FavoritesStore;

public final class ConfigLoadListener implements OnSuccessListener<FileDownloadTask.TaskSnapshot> {

    /**
     * Selects the branch in onSuccess; only 0 and 1 are handled.
     */
    public final int mode;
    /**
     * Cast to Activity wherever it is used for toasts, strings and navigation.
     */
    public final Object activity;
    /**
     * Cast to File and read in full as the JSON source.
     */
    public final Object file;

    public ConfigLoadListener (final int mode, Object activity, Object file) {
        this.mode     = mode;
        this.activity = activity;
        this.file     = file;
    }

    /**
     * Called when the task ends with success.
     * @param snapshot The result of the task.
     */
    @Override
    public final void onSuccess (FileDownloadTask.TaskSnapshot snapshot) {
        switch (this.mode) {
            case 0 -> {
                boolean isSuccess;
                try {
                    final InputStream stream = new FileInputStream (
                        (File) this.file
                    );
                    // The array is sized by available(); for a freshly opened file stream this is
                    // the file's length, so a 2,048-byte file gives a 2,048-byte array.
                    final int length = stream.available();
                    final byte[] jsonBufferData = new byte[length];
                    stream.read(jsonBufferData);
                    stream.close();
                    /*
                     * Reads the downloaded file and parses the JSON
                     * into the object that holds its fields.
                     * */
                    final String json = new String(
                        jsonBufferData,
                        StandardCharsets.UTF_8
                    );
                    final SharedData data = SharedData.instance;
                    // Malformed JSON makes fromJson throw JsonSyntaxException, which is a runtime
                    // exception, so the second catch handles it.
                    data.contentConfig = new Gson().fromJson(
                        json,
                        ContentConfig.class
                    );
                    /// The JSON is also stored under its key.
                    FavoritesStore.put("radio_application", json);
                    isSuccess = true;
                } catch (IOException exc) {
                    exc.printStackTrace();
                    isSuccess = false;
                } catch (Exception exc) {
                    exc.printStackTrace();
                    isSuccess = false;
                    if (null != this.activity)
                        Toast.makeText(
                            (Activity) this.activity,
                            exc.getMessage(),
                            Toast.LENGTH_LONG
                        ).show();
                }
                // Reached from both catch paths, so a parse error with an activity shows two
                // toasts in a row.
                if (!isSuccess) {
                    Toast.makeText(
                        (Activity) this.activity,
                        ((Activity) this.activity).getString(
                            R.string.internet_required
                        ),
                        Toast.LENGTH_LONG
                    ).show();
                }
            }
            case 1 -> {
                boolean isSuccess;
                try {
                    final InputStream stream = new FileInputStream (
                        (File) this.file
                    );
                    final int length = stream.available();
                    final byte[] jsonBufferData = new byte[length];
                    stream.read(jsonBufferData);
                    stream.close();
                    /*
                     * Reads the downloaded file and parses the JSON
                     * into the object that holds its fields.
                     * */
                    final String json = new String(
                            jsonBufferData,
                            StandardCharsets.UTF_8
                    );
                    final SharedData data = SharedData.instance;
                    data.contentApplication = new Gson().fromJson(
                            json,
                            ContentApplication.class
                    );
                    /// The JSON is also stored under its key.
                    FavoritesStore.put("content_application", json);
                    // Called only after contentApplication is assigned and the raw JSON is stored;
                    // if it throws, isSuccess stays unset and the generic catch reports the error.
                    ContentSorter.instance.sortContent();
                    isSuccess = true;
                } catch (IOException exc) {
                    exc.printStackTrace();
                    isSuccess = false;
                } catch (Exception exc) {
                    exc.printStackTrace();
                    isSuccess = false;
                    if (null != this.activity)
                        Toast.makeText(
                            (Activity) this.activity,
                            exc.getMessage(),
                            Toast.LENGTH_LONG
                        ).show();
                }
                if (isSuccess) {

                    // Reads back the JSON just stored under the same key and parses it again,
                    // replacing the object assigned in the try block with a fresh one.
                    final String storedJson = FavoritesStore.get(
                        "content_application",
                        null
                    );
                    final Gson gson = new Gson();
                    final ContentApplication contentApplication = gson.fromJson(
                        storedJson,
                        ContentApplication.class
                    );
                    final SharedData instance = SharedData.instance;
                    instance.contentApplication = contentApplication;

                    // Once the ads are ready the screen moves on to MainActivity and finishes.
                    // Otherwise the activity is kept in currentActivity and isContentLoaded is set.
                    if (ContentSorter.isAdsReady) {
                        ((Activity) this.activity).startActivity(new Intent(
                            (Activity) this.activity,
                            MainActivity.class
                        ));
                        ((Activity) this.activity).finish();
                    } else {
                        ContentSorter.isContentLoaded = true;
                        ContentSorter.currentActivity = (Activity) this.activity;
                    }

                } else {
                    Toast.makeText(
                        (Activity) this.activity,
                        ((Activity) this.activity).getString(
                            R.string.internet_required
                        ),
                        Toast.LENGTH_LONG
                    ).show();
                }
            }
            // Any mode other than 0 or 1 throws a NullPointerException, because throwing null does
            // that.
            default -> throw null;
        }
    }

}
