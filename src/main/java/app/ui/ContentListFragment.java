/*
 * Shows a vertical list of content items whose title, items and favorites flag arrive through
 * fragment arguments. Factory.newInstance packs those three values into a Bundle. onViewCreated
 * may start ads, unpacks the values, sets the action bar title and attaches a ContentListAdapter
 * built from the list and the flag.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.adapter.ContentListAdapter;
import app.ads.AdManager;
import app.model.Content;

import com.brivovel.comoconquistaraunamujer.R;

import java.util.ArrayList;
import java.util.Objects;

public final class ContentListFragment extends Fragment {

    /**
     * All three fields are set in onViewCreated from the arguments.
     */
    public RecyclerView recyclerView;
    public ArrayList<Content> contents;
    public boolean isFavoriteContent;

    /**
     * Passing the values through arguments rather than a constructor lets them survive when the
     * framework recreates the fragment.
     */
    public static final class Factory {

        public static final ContentListFragment newInstance(String title, ArrayList<Content> contents, boolean isFavoriteContent) {
            ContentListFragment fragment = new ContentListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            // The list is stored as a Serializable, so its Content items must be serializable for
            // the Bundle to be saved.
            bundle.putSerializable("contents", contents);
            bundle.putBoolean("isFavoriteContent", isFavoriteContent);
            fragment.setArguments(bundle);
            return fragment;
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_content, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.list_recycler_view);
        AdManager adManager = AdManager.INSTANCE;
        // Ads start only when the flag is on and the fragment is attached.
        if(AdManager.adsEnabled) {
            FragmentActivity activity = this.getActivity();
            if (activity != null) {
                Context context = this.getContext();
                if (context != null) {
                    adManager.showAds(activity, context);
                }
            }
        }
        Bundle arguments = getArguments();
        // With no arguments, no title is set and no adapter is attached.
        if(arguments != null) {
            ActionBar actionBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();

            Objects.requireNonNull(actionBar);

            // getString returns null when no title was given.
            actionBar.setTitle(arguments.getString("title"));

            // An unchecked cast: the value under "contents" is taken to be the ArrayList put there
            // by Factory.
            this.contents = (ArrayList<Content>) arguments.getSerializable("contents");
            this.isFavoriteContent = arguments.getBoolean("isFavoriteContent");
            ArrayList<Content> contentList = this.contents;
            ContentListAdapter contentListAdapter = null;
            // When there is no list, the adapter stays null, and setAdapter(null) leaves the list
            // empty.
            if (contentList != null)  {
                FragmentActivity activity = requireActivity();
                contentListAdapter = new ContentListAdapter(activity, contentList, this.isFavoriteContent);
            }

            LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false);

            recyclerView.setLayoutManager(layoutManager);
            // Tells RecyclerView that adapter changes do not change its own size, which avoids a
            // full relayout.
            recyclerView.setHasFixedSize(true);
            // Keeps up to 20 off-screen item views ready without rebinding them.
            recyclerView.setItemViewCacheSize(20);
            // The list does not pass its scrolling to a scrolling parent.
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setItemAnimator(new DefaultItemAnimator());

            // The cast holds for DefaultItemAnimator, and turning off change animations rebinds
            // updated rows in place.
            RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();

            Objects.requireNonNull(itemAnimator);

            ((SimpleItemAnimator)itemAnimator).setSupportsChangeAnimations(false);
            recyclerView.setAdapter(contentListAdapter);
        }
    }
}
