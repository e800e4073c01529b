/*
 * Builds the image pages of one content's detail view. Each new ContentImageFragment gets its
 * position, the page total, the toolbar flag and the whole content in its arguments Bundle.
 * FragmentStatePagerAdapter creates pages on demand and saves and drops those out of reach, so
 * getItem must build a fresh fragment on each call.
 */
package app.adapter;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.model.Content;
import app.ui.ContentImageFragment;

/** One ContentImageFragment page per image of a content. */
public class ContentPagerAdapter extends FragmentStatePagerAdapter {
    public final Content content;
    public final boolean showToolbar;

    public ContentPagerAdapter(FragmentManager fragmentManager, Content content, boolean showToolbar) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.content = content;
        this.showToolbar = showToolbar;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        Bundle args = new Bundle();
        args.putInt("position", position);
        // For a content with three images, pages 0, 1 and 2 each get total 3.
        args.putInt("total", getCount());
        args.putBoolean("showToolbar", showToolbar);
        args.putSerializable("content", content);
        Fragment fragment = new ContentImageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        // A null content gives no pages, so getItem is never asked for one.
        return content == null ? 0 : content.getImages().size();
    }
}
