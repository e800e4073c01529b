package app.adapter;

import androidx.fragment.app.FragmentActivity;

import app.model.Content;

import java.util.ArrayList;

/** The related items under a content's detail; an item opens its detail. */
public class RelatedContentAdapter extends ContentListAdapter {
    /**
     * Related items are never the favorites list, so the flag is always false.
     */
    public RelatedContentAdapter(FragmentActivity activity, ArrayList<Content> contents) {
        super(activity, contents, false);
    }
}
