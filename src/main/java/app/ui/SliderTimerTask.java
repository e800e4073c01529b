package app.ui;

import android.database.DataSetObserver;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.adapter.ImagePagerAdapter;

import java.util.Timer;
import java.util.TimerTask;

import kotlin.jvm.internal.Intrinsics;

/**
 * Advances an AutoSliderFragment's pager by one page each run, wrapping to the first page after
 * the last.
 */
public final class SliderTimerTask extends TimerTask {
	public final AutoSliderFragment slider;

	@Override
	public void run() {
		// Once the fragment has no activity the shared timer is cancelled, which stops every task
		// scheduled on it.
		if (this.slider.getActivity() != null) {
			// Pager and adapter are touched only on the UI thread because the timer runs on its
			// own thread.
			this.slider.requireActivity().runOnUiThread(new Runnable() {
				@Override
				public final void run() {
					AutoSliderFragment slider = SliderTimerTask.this.slider;
					int currentItem = slider.currentItem;
					ImagePagerAdapter imageAdapter = slider.imageAdapter;
					Intrinsics.checkNotNull(imageAdapter);
					// The page is shown only when currentItem is within the adapter count; an
					// out-of-range index is left unchanged, so the slider stops advancing.
					if (currentItem <= imageAdapter.getCount() - 1) {

						ViewPager viewPager = SliderTimerTask.this.slider.viewPager;
						Intrinsics.checkNotNull(viewPager);
						// The page for currentItem is shown before the index advances, so each run
						// displays the page set by the previous run.
						viewPager.setCurrentItem(SliderTimerTask.this.slider.currentItem, true);
						// Tells the pager and its observers that the data changed
						PagerAdapter pagerAdapter = SliderTimerTask.this.slider.imageAdapter;
						Intrinsics.checkNotNull(pagerAdapter);
						pagerAdapter.notifyDataSetChanged();
						AutoSliderFragment current = SliderTimerTask.this.slider;
						int item = current.currentItem;
						ImagePagerAdapter adapter = current.imageAdapter;
						Intrinsics.checkNotNull(adapter);
						AutoSliderFragment target;
						int nextItem;
						// Wraps around to the first image after the last one
						if (item == adapter.getCount() - 1) {
							target = SliderTimerTask.this.slider;
							nextItem = 0;
						} else {
							target = SliderTimerTask.this.slider;
							nextItem = target.currentItem + 1;
						}

						target.currentItem = nextItem;
					}

				}
			});
		} else {
			Timer timer = this.slider.timer;
			Intrinsics.checkNotNull(timer);
			timer.cancel();
		}

	}

	public SliderTimerTask(AutoSliderFragment slider1) {
		super();
		this.slider = slider1;
	}
}
