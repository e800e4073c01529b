package app.ui;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import app.ads.AdManager;
import app.models.Content;

import com.joooonho.SelectableRoundedImageView;

import h.n.a.s;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * A simple [Fragment] subclass.
 *
 */
public final class ContentImageFragment extends Fragment {

	public TextView imageNumberText;
	public Content content;
	public SelectableRoundedImageView sliderImageView;
	public ConstraintLayout constraintParent;

	@Override
	public void R(View view, Bundle savedInstanceState) {
		j.j.b.c.e(view, "view");
		this.constraintParent = (ConstraintLayout) view.findViewById(com.brivovel.comoconquistaraunamujer.R.id.const_parent);
		this.sliderImageView = (SelectableRoundedImageView) view.findViewById(com.brivovel.comoconquistaraunamujer.R.id.slider_image);
		this.imageNumberText = (TextView) view.findViewById(com.brivovel.comoconquistaraunamujer.R.id.image_number);
		AdManager adManager = AdManager.instance;
		if (AdManager.adsEnabled) {
			h.n.a.e activity = this.d();
			if (activity != null) {
				Context context = this.j();
				if (context != null) {
					j.j.b.c.d(activity, "it");
					j.j.b.c.d(context, "it1");
					adManager.loadAds(activity, context);
				}
			}
		}

		// Without arguments the views stay empty and no click listener is set.
		Bundle args = this.q;
		if (args != null) {
			j.j.b.c.c(args);
			final int imagePosition = args.getInt("position");
			boolean showToolbar = args.getBoolean("showToolbar");
			// The action bar is hidden only when showToolbar is false; the cast assumes the host
			// activity is the h.b.c.j_2 type, and a missing action bar throws.
			if (!showToolbar) {
				h.b.c.a actionBar = ((h.b.c.j_2) V()).y();
				Objects.requireNonNull(actionBar);
				j.j.b.c.c(actionBar);
				actionBar.f();
			}

			if (this.imageNumberText != null) {
				int total = args.getInt("total");
				// Position is zero-based, so the label is one-based; for example position 2 of 5
				// shows "3/5".
				String content = String.format("%d/%d", Arrays.copyOf(new Object[]{imagePosition + 1, total}, 2));
				j.j.b.c.d(content, "java.lang.String.format(format, *args)");
				this.imageNumberText.setText(content);
			}

			this.content = (Content) args.getSerializable("content");
			if (this.content != null) {
				// The position must be a valid index into the images list, otherwise get throws;
				// the launcher icon is the placeholder while loading.
				b.e.a.h_2 pb = (b.e.a.h_2) b.e.a.b_2.g(this.V())
						.f(Uri.parse((String) this.content.getImages().get(imagePosition)))
						.e(com.brivovel.comoconquistaraunamujer.R.mipmap.ic_launcher);
				SelectableRoundedImageView slider = this.sliderImageView;
				j.j.b.c.c(slider);
				pb.y(slider);
				ViewGroup parentLayout = this.constraintParent;
				if (parentLayout != null) {
					parentLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public final void onClick(View it) {
							h.n.a.e activity = ContentImageFragment.this.V();
							j.j.b.c.d(activity, "requireActivity()");
							h.n.a.j_2 fragmentManager = activity.t();
							j.j.b.c.d(fragmentManager, "requireActivity().supportFragmentManager");
							List<Fragment> fragments = fragmentManager.c();
							j.j.b.c.d(fragments, "requireActivity().supportFragmentManager.fragments");
							// Only opens the slider when the detail screen is on top
							if (j.j.b.c.a(fragments.get(fragments.size() - 1).getClass(), ContentDetailFragment.class)) {
								Bundle bundle = new Bundle();
								bundle.putSerializable("content", ContentImageFragment.this.content);
								Fragment fragment = new ImageSliderFragment();
								fragment.b0(bundle);
								h.n.a.e currentActivity = ContentImageFragment.this.V();
								j.j.b.c.d(currentActivity, "requireActivity()");
								h.n.a.k_2 manager = (h.n.a.k_2) currentActivity.t();
								Objects.requireNonNull(manager);
								// Replaces the fragment container and adds the transaction to the
								// back stack under the slider's simple name, so back returns to
								// the detail screen.
								s transactionSlider = new h.n.a.a(manager);
								transactionSlider.g(com.brivovel.comoconquistaraunamujer.R.id.container_fragment, fragment,
										ImageSliderFragment.class.getSimpleName());
								transactionSlider.f = 4099;
								transactionSlider.c(ImageSliderFragment.class.getSimpleName());
								transactionSlider.d();
							}

						}
					});
				}
			}
		}

	}

	@Override
	public View G(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		j.j.b.c.e(inflater, "inflater");
		return inflater.inflate(com.brivovel.comoconquistaraunamujer.R.layout.fragment_content_image, container, false);
	}

}
