package org.sufficientlysecure.htmltextview;

import android.view.View;

/** Stand-in for html-textview's link listener: true means the tap is handled. */
public interface OnClickATagListener {
    boolean onClick(View widget, String spannedText, String href);
}
