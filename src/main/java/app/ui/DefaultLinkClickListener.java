/*
 * Provides one shared link handler for HTML text views that does nothing and returns false for
 * every link.
 */
package app.ui;

import android.view.View;

import org.sufficientlysecure.htmltextview.OnClickATagListener;

public final class DefaultLinkClickListener implements OnClickATagListener {

    public static final DefaultLinkClickListener INSTANCE = new DefaultLinkClickListener();

    public DefaultLinkClickListener() {
    }

    @Override
    public final boolean onClick(View widget, String spannedText, String url) {
        return false;
    }
}
