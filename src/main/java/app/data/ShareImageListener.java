/*
 * Glide listener that, once a content image has loaded as a bitmap, shares it through the system
 * share chooser. onResourceReady writes the bitmap to share.png in the external cache dir and
 * exposes it through a FileProvider URI. It then builds a send intent whose text is the title, the
 * description stripped of HTML, and, for videos, a YouTube watch link built from the video id.
 */
package app.data;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.Html;

import androidx.core.content.FileProvider;

import app.model.Content;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.io.FileOutputStream;

import kotlin.text.StringsKt;

public final class ShareImageListener implements RequestListener<Bitmap> {
    public final Context context;
    public final Content content;

    public ShareImageListener(Context context, Content content) {
        this.context = context;
        this.content = content;
    }

    @Override
    public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
        try {
            // The file name is fixed, so each share overwrites the image from the previous one.
            File file = new File(this.context.getExternalCacheDir(), "share.png");
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            file.setReadable(true, false);
            Intent intent = new Intent(Intent.ACTION_SEND);
            Uri photoURI = FileProvider.getUriForFile(this.context, "com.example.radioplayer.provider", file);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, photoURI);
            intent.putExtra(android.content.Intent.EXTRA_SUBJECT, this.context.getString(com.brivovel.comoconquistaraunamujer.R.string.app_name));
            // trimIndent drops the blank first and last lines and the common indent; description
            // lines are re-indented to match, so a title "Tips" gives "Tips:", an empty line, then
            // the description lines.
            String shareText = StringsKt.trimIndent("\n" +
                    "                        " + this.content.getTitle() + ":\n" +
                    "                        \n" +
                    "                        " + Html.fromHtml(this.content.getDescription()).toString().replace("\n", "\n                        ") + "\n" +
                    "                        ");

            if (this.content.isVideo()) {
                shareText += StringsKt.trimIndent("\n" +
                        "                            \n" +
                        "                            \n" +
                        "                            https://www.youtube.com/watch?v=" + this.content.getVideoId() + "\n" +
                        "                            ");
            }
            intent.putExtra(Intent.EXTRA_TEXT, shareText);
            this.context.startActivity(Intent.createChooser(intent,
                    this.context.getString(com.brivovel.comoconquistaraunamujer.R.string.choose_share_option_title)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning false lets Glide still deliver the bitmap to its target.
        return false;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
        return false;
    }
}
