/*
 * Handles a click on a slider screen by building a fragment and swapping it into the activity's
 * container with a fade. Each swap is added to the back stack under the fragment's simple class
 * name. Action 0 opens the category list. Action 1 opens a content list titled as top content over
 * the shared popular list, and action 2 opens one titled as latest content over the shared
 * favorites.
 */
package unnamed;

import android.view.View;

import app.data.SharedData;
import app.ui.AutoSliderFragment;
import app.ui.CategoryListFragment;
import app.ui.ContentListFragment;

import com.brivovel.comoconquistaraunamujer.R;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

/**
 * Click listener that opens a new fragment
 * in the fragment container of the current screen.
 */
public final class NavigationClickListener implements View.OnClickListener {

    /**
     * Selects the branch in onClick; 0, 1 and 2 are handled and any other value throws.
     */
    public final int action;
    /**
     * Cast to AutoSliderFragment on every click; requireActivity throws IllegalStateException if
     * that fragment is not attached to an activity.
     */
    public final Object host;

    public NavigationClickListener (int action, Object host) {
        this.action = action;
        this.host   = host;
    }

    /**
     * Called when a view has been clicked.
     * @param view The view that was clicked.
     */
    @Override
    public final void onClick (View view) {
        switch (this.action) {
            case 0 -> {
                final CategoryListFragment fragment = new CategoryListFragment();
                FragmentManager manager = ((AutoSliderFragment) this.host).requireActivity().getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                // replace removes the fragment currently in the container before adding the new
                // one, and tags it with its simple class name so it can be looked up by that name.
                transaction.replace(
                        R.id.container_fragment,
                        fragment,
                        CategoryListFragment.class.getSimpleName()
                );
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                // Recording the step on the back stack lets Back undo the replace and bring the
                // previous fragment back.
                transaction.addToBackStack(
                        CategoryListFragment.class.getSimpleName()
                );
                // commit schedules the transaction to run later on the main thread rather than
                // before this call returns.
                transaction.commit();
            }
            case 1 -> {
                final String title = ((AutoSliderFragment) this.host).getString(
                        R.string.top_content_title
                );
                final SharedData data = SharedData.instance;
                var popular = data.popular;
                // A missing popular list becomes an empty one, so the fragment always receives a
                // list; an existing list is passed on as it is.
                if (null == popular)
                    popular = new ArrayList<>();
                final ContentListFragment fragment = ContentListFragment.Factory.newInstance (
                        title,
                        popular,
                        false
                );
                FragmentManager manager = ((AutoSliderFragment) this.host).requireActivity().getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.replace(
                        R.id.container_fragment,
                        fragment,
                        ContentListFragment.class.getSimpleName()
                );
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                transaction.addToBackStack(
                        ContentListFragment.class.getSimpleName()
                );
                transaction.commit();
            }
            case 2 -> {
                // Uses the same tag and back-stack name as action 1, so both content lists share
                // one entry name.
                final String title = ((AutoSliderFragment) this.host).getString(
                        R.string.latest_content_title
                );
                final SharedData instance = SharedData.instance;
                final ContentListFragment fragment = ContentListFragment.Factory.newInstance (
                        title,
                        instance.getFavorites(),
                        false
                );
                FragmentManager manager = ((AutoSliderFragment) this.host).requireActivity().getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.replace(
                        R.id.container_fragment,
                        fragment,
                        ContentListFragment.class.getSimpleName()
                );
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                transaction.addToBackStack(
                        ContentListFragment.class.getSimpleName()
                );
                transaction.commit();
            }
            // Any other action throws a NullPointerException, because throwing null does that.
            default -> throw null;
        }
    }

}
