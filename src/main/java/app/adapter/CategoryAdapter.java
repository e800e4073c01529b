/*
 * Shows the categories of the shared content as image-and-name rows, reusing ContentListAdapter's
 * ItemHolder with the item_category layout. It keeps no copy of the data: both the count and each
 * bind read SharedData.instance.contentApplication. That object must therefore be set before the
 * list is shown, and any change to it needs a notify call. A tap replaces the screen with a
 * ContentListFragment for that category through ContentListAdapter.open.
 */
package app.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.data.SharedData;
import app.model.Category;
import app.ui.ContentListFragment;

import com.brivovel.comoconquistaraunamujer.R;


/** Every category of the loaded content; a category opens the list of its contents. */
public class CategoryAdapter extends RecyclerView.Adapter<ContentListAdapter.ItemHolder> {
    public final FragmentActivity activity;

    public CategoryAdapter(FragmentActivity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    public ContentListAdapter.ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return ContentListAdapter.ItemHolder.inflate(parent, R.layout.item_category);
    }

    @Override
    public void onBindViewHolder(@NonNull ContentListAdapter.ItemHolder holder, int position) {
        Category category = SharedData.instance.contentApplication.getCategories().get(position);
        holder.bind(category.getName(), category.getImageUrl());
        holder.itemView.setOnClickListener(view -> ContentListAdapter.open(activity,
                ContentListFragment.Factory.newInstance(category.getName(), category.getContentList(), false)));
    }

    @Override
    public int getItemCount() {
        return SharedData.instance.contentApplication.getCategories().size();
    }
}
