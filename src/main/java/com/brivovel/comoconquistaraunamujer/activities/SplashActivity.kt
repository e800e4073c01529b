package com.brivovel.comoconquistaraunamujer.activities

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.ads.AdManager
import app.data.ConnectionFailureListener
import app.data.ContentSorter
import app.data.InternetRequiredListener
import com.google.firebase.storage.FirebaseStorage
import storage.FavoritesStore
import unnamed.ConfigLoadListener
import java.io.File

/**
 * The start: downloads the radio and content files (ConfigLoadListener modes 0 and 1) and, at the
 * same time, waits for the ad codes. Whichever of the content and the codes ends last opens
 * MainActivity.
 */
class SplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The store must be ready before anything reads or writes favorites.
        FavoritesStore.init(this)
        // Both files download at once; each success goes to ConfigLoadListener with its mode.
        download("radio_application.json", 0)
        download("content_application.json", 1)
        // done runs on the main thread even after a failed fetch, so a failure never blocks the
        // start.
        AdManager.fetchCodes(this) {
            ContentSorter.isAdsReady = true
            // MainActivity opens from here only when the content is already loaded; otherwise this
            // just marks the ads ready.
            if (ContentSorter.isContentLoaded) {
                // When currentActivity is null, nothing opens.
                ContentSorter.currentActivity?.run {
                    startActivity(Intent(this, MainActivity::class.java))
                    finish()
                }
            }
        }
    }

    private fun download(name: String, mode: Int) {
        val file = File(filesDir, name)
        // The listeners are tied to this activity, so they are dropped once it stops; both failure
        // listeners run on a failed download.
        FirebaseStorage.getInstance().getReference(name).getFile(file)
            .addOnSuccessListener(this, ConfigLoadListener(mode, this, file))
            .addOnFailureListener(this, InternetRequiredListener(this))
            .addOnFailureListener(this, ConnectionFailureListener.instance)
    }
}
