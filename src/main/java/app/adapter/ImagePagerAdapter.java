/*
 * Feeds the home slider pager, making a fresh SliderFragment for each position with that
 * highlighted content serialized into its arguments. The list is used as given and must not be
 * null, because getCount calls size on it; AutoSliderFragment passes an empty list when there are
 * no highlights. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page on screen is resumed.
 */
package app.adapter;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.model.Content;
import app.ui.SliderFragment;

import java.util.ArrayList;

/** The home slider: one SliderFragment page per highlighted content. */
public class ImagePagerAdapter extends FragmentStatePagerAdapter {
    public final ArrayList<Content> highlights;

    public ImagePagerAdapter(FragmentManager fragmentManager, ArrayList<Content> highlights) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.highlights = highlights;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        Bundle args = new Bundle();
        args.putSerializable("content", highlights.get(position));
        Fragment fragment = new SliderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return highlights.size();
    }
}
