package org.sufficientlysecure.htmltextview;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.widget.TextView;

import java.io.InputStream;

/**
 * Stand-in for html-textview's image getter: draws each image source that the TextView's content
 * resolver can open (android.resource, file, content); others stay empty.
 */
public class HtmlHttpImageGetter implements Html.ImageGetter {
    private final TextView view;

    public HtmlHttpImageGetter(TextView view) {
        this.view = view;
    }

    @Override
    public Drawable getDrawable(String source) {
        try (InputStream in = view.getContext().getContentResolver().openInputStream(Uri.parse(source))) {
            Drawable drawable = Drawable.createFromStream(in, source);
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            }
            return drawable;
        } catch (Exception e) {
            // Any source that the content resolver cannot open, such as http or https, gives null
            // here, unlike the library, which downloads it.
            return null;
        }
    }
}
