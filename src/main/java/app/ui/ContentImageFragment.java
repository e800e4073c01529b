/*
 * Shows one image from a Content item and, when tapped, opens the full image slider. onCreateView
 * inflates the layout, then onViewCreated binds the views and may show ads. It then reads the
 * "position", "showToolbar", "total" and "content" arguments to hide the action bar, set the
 * counter text and load the image with Glide. The click listener on the parent layout opens the
 * slider only while a ContentDetailFragment is the last fragment in the activity's manager.
 */
package app.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.ads.AdManager;
import app.model.Content;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.brivovel.comoconquistaraunamujer.R;
import com.joooonho.SelectableRoundedImageView;

import androidx.fragment.app.FragmentTransaction;

import java.util.List;
import java.util.Objects;

/**
 * A simple [Fragment] subclass.
 *
 */
public final class ContentImageFragment extends Fragment {

	/**
	 * Null when the layout has no image_number view, which is why the counter step checks it
	 * first.
	 */
	public TextView imageNumberText;
	/**
	 * Deserialized from the "content" argument and passed on unchanged to the slider when the
	 * image is tapped.
	 */
	public Content content;
	public SelectableRoundedImageView sliderImageView;
	public ConstraintLayout constraintParent;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		this.constraintParent = view.findViewById(R.id.const_parent);
		this.sliderImageView = view.findViewById(R.id.slider_image);
		this.imageNumberText = view.findViewById(R.id.image_number);
		AdManager adManager = AdManager.INSTANCE;
		// Ads are shown only when the global flag is set and the fragment is still attached,
		// meaning both activity and context are non-null.
		if (AdManager.adsEnabled) {
			FragmentActivity activity = this.getActivity();
			if (activity != null) {
				Context context = this.getContext();
				if (context != null) {
					adManager.showAds(activity, context);
				}
			}
		}

		Bundle args = this.getArguments();
		if (args != null) {
			// Zero-based index into the content's image list; Bundle.getInt yields 0 when the key
			// is absent.
			final int imagePosition = args.getInt("position");
			boolean showToolbar = args.getBoolean("showToolbar");
			// The action bar is hidden only when showToolbar is false; the cast assumes the host
			// activity is an AppCompatActivity, and a missing action bar throws.
			if (!showToolbar) {
				ActionBar actionBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();
				Objects.requireNonNull(actionBar);
				actionBar.hide();
			}

			if (this.imageNumberText != null) {
				int total = args.getInt("total");
				// The counter shows the index one-based, so position 2 with total 5 gives "3/5"; a
				// missing "total" reads as 0 and gives "3/0".
				String imageNumber = String.format("%d/%d", imagePosition + 1, total);
				this.imageNumberText.setText(imageNumber);
			}

			// With no "content" argument this is null, so no image is loaded and no click listener
			// is attached.
			this.content = (Content) args.getSerializable("content");
			if (this.content != null) {
				// The image list is indexed by position, so a position outside that list throws
				// here.
				RequestBuilder<Drawable> imageRequest = Glide.with(this.requireActivity())
						.load(Uri.parse(this.content.getImages().get(imagePosition)))
						.placeholder(R.mipmap.ic_launcher);
				imageRequest.into(this.sliderImageView);
				ViewGroup parentLayout = this.constraintParent;
				if (parentLayout != null) {
					parentLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public final void onClick(View it) {
							// The check compares exact classes, so a subclass of
							// ContentDetailFragment on top does not open the slider.
							List<Fragment> fragments = ContentImageFragment.this.requireActivity().getSupportFragmentManager().getFragments();
							// Only opens the slider when the detail screen is on top
							if (fragments.get(fragments.size() - 1).getClass() == ContentDetailFragment.class) {
								Bundle bundle = new Bundle();
								bundle.putSerializable("content", ContentImageFragment.this.content);
								Fragment fragment = new ImageSliderFragment();
								fragment.setArguments(bundle);
								FragmentManager manager = ContentImageFragment.this.requireActivity().getSupportFragmentManager();
								FragmentTransaction transactionSlider = manager.beginTransaction();
								// Replaces whatever is in the container and tags the slider by its
								// simple class name; the back stack entry lets Back return to the
								// previous screen.
								transactionSlider.replace(R.id.container_fragment, fragment,
										ImageSliderFragment.class.getSimpleName());
								transactionSlider.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
								transactionSlider.addToBackStack(ImageSliderFragment.class.getSimpleName());
								transactionSlider.commit();
							}

						}
					});
				}
			}
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		return inflater.inflate(R.layout.fragment_content_image, container, false);
	}

}
