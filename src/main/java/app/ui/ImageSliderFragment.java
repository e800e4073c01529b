package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.adapters.ContentPagerAdapter;
import app.ads.AdManager;
import app.models.Content;

/**
 * A simple [Fragment] subclass.
 *
 */
public final class ImageSliderFragment extends Fragment {

	public ViewPager sliderPager;
	public Content content;

	@Override
	public void R(View view, Bundle savedInstanceState) {
		j.j.b.c.e(view, "view");
		this.sliderPager = (ViewPager) view.findViewById(com.brivovel.comoconquistaraunamujer.R.id.slider_pager);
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

		Bundle args = this.q;
		if (args != null) {
			j.j.b.c.c(args);
			this.content = (Content) args.getSerializable("content");
			// Uses the child fragment manager so the pages belong to this fragment; the content
			// may be null if the argument is missing.
			ContentPagerAdapter adapter = new ContentPagerAdapter(this.i(), this.content, false);
			ViewPager pager = this.sliderPager;
			j.j.b.c.c(pager);
			pager.setAdapter(adapter);
		}

	}

	@Override
	public View G(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		j.j.b.c.e(inflater, "inflater");
		return inflater.inflate(com.brivovel.comoconquistaraunamujer.R.layout.fragment_image_slider, container, false);
	}

}
