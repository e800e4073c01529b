/*
 * Shows the categories as a grid of three columns and sets the action bar title. onViewCreated
 * finds the list, may start ads through the shared AdManager, then attaches a grid layout, an
 * animator and the category adapter. The host must be an AppCompatActivity with a support action
 * bar.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.adapter.CategoryAdapter;
import app.ads.AdManager;

import com.brivovel.comoconquistaraunamujer.R;

import java.util.Objects;

public final class CategoryListFragment extends Fragment {

    /**
     * Set in onViewCreated, so it is null until the view exists.
     */
    public RecyclerView categoryList;



    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_categories, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        categoryList = view.findViewById(R.id.rv_category);
        ActionBar actionBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();
        // Throws a NullPointerException before any title is set when the activity has no support
        // action bar.
        Objects.requireNonNull(actionBar);
        actionBar.setTitle(getString(R.string.categories_title));

        AdManager adManager = AdManager.INSTANCE;
        // Ads start only when the static flag is on and the fragment is still attached, so that
        // both the activity and the context are non-null.
        if(AdManager.adsEnabled) {
            FragmentActivity activity = this.getActivity();
            if (activity != null) {
                Context context = this.getContext();
                if (context != null) {
                    adManager.showAds(activity, context);
                }
            }
        }

        CategoryAdapter categoryAdapter = new CategoryAdapter(requireActivity());

        // Each row holds three category cells.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(),  3);

        categoryList.setLayoutManager(layoutManager);
        categoryList.setItemAnimator(new DefaultItemAnimator());

        // DefaultItemAnimator is a SimpleItemAnimator, so the cast below holds. Turning off change
        // animations makes updated cells rebind in place rather than cross-fade.
        RecyclerView.ItemAnimator itemAnimator = categoryList.getItemAnimator();

        Objects.requireNonNull(itemAnimator);

        ((SimpleItemAnimator)itemAnimator).setSupportsChangeAnimations(false);

        categoryList.setAdapter(categoryAdapter);
    }

}
