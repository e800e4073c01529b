/*
 * Binds a list of Content objects to rows and, on a tap, swaps the screen to that item's detail.
 * Each row is an ItemHolder whose bind sets the title and loads the image with Glide. The static
 * open helper, which CategoryAdapter also uses, runs the fragment transaction on the activity's
 * container_fragment. The list passed in is used as given, so the adapter shows later changes to
 * it only after a notify call.
 */
package app.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import app.model.Content;
import app.resources.ListUtils;
import app.ui.ContentDetailFragment;

import com.brivovel.comoconquistaraunamujer.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/** A list of contents, each with its first image and title; an item opens its detail. */
public class ContentListAdapter extends RecyclerView.Adapter<ContentListAdapter.ItemHolder> {
    public final FragmentActivity activity;
    public final ArrayList<Content> contents;
    public final boolean isFavoriteContent;

    public ContentListAdapter(FragmentActivity activity, ArrayList<Content> contents, boolean isFavoriteContent) {
        this.activity = activity;
        this.contents = contents;
        this.isFavoriteContent = isFavoriteContent;
    }

    /** Shows the fragment in container_fragment, on the back stack under its class name. */
    public static void open(FragmentActivity activity, Fragment fragment) {
        String name = fragment.getClass().getSimpleName();
        // Because the simple class name serves as both tag and back-stack entry name, entries of
        // the same fragment class share one name. commit() is asynchronous, so the new fragment is
        // in place only after the manager runs its pending transactions.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.container_fragment, fragment, name)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack(name).commit();
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return ItemHolder.inflate(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        Content content = contents.get(position);
        // A content with no images gives null here, and bind turns that into a placeholder-only
        // load. For example, an empty images list makes getItem return null because index 0 is not
        // below size 0.
        holder.bind(content.getTitle(), ListUtils.getItem(content.getImages(), 0));
        // The listener is set again on every bind, replacing the one left from the row's previous
        // position, and it captures this position's content.
        holder.itemView.setOnClickListener(view -> open(activity, ContentDetailFragment.newInstance(content)));
    }

    @Override
    public int getItemCount() {
        return contents.size();
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final TextView title;

        /** A new item_content row for the list. */
        public static ItemHolder inflate(ViewGroup parent) {
            return inflate(parent, R.layout.item_content);
        }

        /** A new item of the given layout, which holds item_image and item_title. */
        public static ItemHolder inflate(ViewGroup parent, int layout) {
            // attachToRoot is false because RecyclerView adds the row itself; passing parent still
            // lets the layout's params resolve against it.
            return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
        }

        public ItemHolder(View view) {
            super(view);
            // Both lookups return null if the layout lacks item_image or item_title, and bind
            // would then throw.
            image = view.findViewById(R.id.item_image);
            title = view.findViewById(R.id.item_title);
        }

        public void bind(String text, String imageUrl) {
            title.setText(text);
            // A null url becomes an empty Uri so Glide still gets a request, and the launcher icon
            // shows while the image loads.
            Glide.with(image).load(Uri.parse(imageUrl == null ? "" : imageUrl)).placeholder(R.mipmap.ic_launcher).into(image);
        }
    }
}
