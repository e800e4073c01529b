/*
 * Pages through every image of a Content item in a ViewPager. The item comes from the "content"
 * argument and is wrapped in a ContentPagerAdapter built on this fragment's child fragment
 * manager. Ads may be shown first, under the same attached-and-enabled check the other screens
 * use.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import androidx.viewpager.widget.ViewPager;

import app.adapter.ContentPagerAdapter;
import app.ads.AdManager;
import app.model.Content;

import com.brivovel.comoconquistaraunamujer.R;

/**
 * A simple [Fragment] subclass.
 *
 */
public final class ImageSliderFragment extends Fragment {

	public ViewPager sliderPager;
	public Content content;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Looked up before the arguments are read, because the adapter is set on it below.
		this.sliderPager = view.findViewById(R.id.slider_pager);
		AdManager adManager = AdManager.INSTANCE;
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
			this.content = (Content) args.getSerializable("content");
			// The child fragment manager ties the page fragments to this fragment's lifecycle;
			// without arguments the pager gets no adapter.
			ContentPagerAdapter adapter = new ContentPagerAdapter(this.getChildFragmentManager(), this.content, false);
			this.sliderPager.setAdapter(adapter);
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_image_slider, container, false);
	}

}
