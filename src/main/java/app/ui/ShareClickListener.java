/*
 * Starts sharing a content item's first image when a share view on the detail screen is tapped.
 * The fragment is kept as an Object and cast to ContentDetailFragment on each tap, and its content
 * field supplies the item. Glide loads the image as a bitmap and hands the result to a
 * ShareImageListener.
 */
package app.ui;

import android.content.Context;
import android.view.View;

import app.data.ShareImageListener;
import app.model.Content;

import com.bumptech.glide.Glide;

// Type 0 is the share icon, type 1 the share text; both share the first image of the content
public final class ShareClickListener implements View.OnClickListener {

    /**
     * Picks the branch in onClick; 0 and 1 run the same steps.
     */
    public final int type;
    /**
     * Must be a ContentDetailFragment when tapped, otherwise the cast throws ClassCastException.
     */
    public final Object fragment;

    public ShareClickListener(int type, Object fragment) {
        this.type = type;
        this.fragment = fragment;
    }


    @Override
    public final void onClick(View it) {
        switch(type) {
            case 0: {
                // requireContext throws IllegalStateException if the fragment is no longer
                // attached.
                Context context = ((ContentDetailFragment)fragment).requireContext();
                Content content = ((ContentDetailFragment)fragment).content;

                // get(0) requires the content to have at least one image.
                Glide.with(context)
                        .asBitmap()
                        .load(content.getImages().get(0))
                        .listener(new ShareImageListener(context, content))
                        .submit(Integer.MIN_VALUE, Integer.MIN_VALUE);
                break;

            }
            case 1: {
                Context context = ((ContentDetailFragment)fragment).requireContext();
                Content content = ((ContentDetailFragment)fragment).content;

                Glide.with(context)
                        .asBitmap()
                        .load(content.getImages().get(0))
                        .listener(new ShareImageListener(context, content))
                        .submit(Integer.MIN_VALUE, Integer.MIN_VALUE);
                break;

            }
            default:
                // Any other type ends here, and throwing null raises a NullPointerException.
                throw null;
        }
    }
}
