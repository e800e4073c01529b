package app.ui;

import android.database.DataSetObserver;

import androidx.viewpager.widget.ViewPager;

import app.adapters.ImagePagerAdapter;

import java.util.Timer;
import java.util.TimerTask;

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
		if (this.slider.d() != null) {
			// Pager and adapter are touched only on the UI thread because the timer runs on its
			// own thread.
			this.slider.V().runOnUiThread(new Runnable() {
				@Override
				public final void run() {
					AutoSliderFragment slider = SliderTimerTask.this.slider;
					int currentItem = slider.currentItem;
					ImagePagerAdapter imageAdapter = slider.imageAdapter;
					j.j.b.c.c(imageAdapter);
					// The page is shown only when currentItem is within the adapter count; an
					// out-of-range index is left unchanged, so the slider stops advancing.
					if (currentItem <= imageAdapter.c() - 1) {

						ViewPager viewPager = SliderTimerTask.this.slider.viewPager;
						j.j.b.c.c(viewPager);
						// The page for currentItem is shown before the index advances, so each run
						// displays the page set by the previous run.
						viewPager.v(SliderTimerTask.this.slider.currentItem, true);
						// Tells the pager and its observers that the data changed
						h.b0.a.a pagerAdapter = SliderTimerTask.this.slider.imageAdapter;
						j.j.b.c.c(pagerAdapter);
						synchronized (pagerAdapter) {
							DataSetObserver observer = pagerAdapter.b_4;
							if (observer != null) {
								observer.onChanged();
							}
						}

						pagerAdapter.a_4.notifyChanged();
						AutoSliderFragment current = SliderTimerTask.this.slider;
						int item = current.currentItem;
						ImagePagerAdapter adapter = current.imageAdapter;
						j.j.b.c.c(adapter);
						AutoSliderFragment target;
						int nextItem;
						// Wraps around to the first image after the last one
						if (item == adapter.c() - 1) {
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
			j.j.b.c.c(timer);
			timer.cancel();
		}

	}

	public SliderTimerTask(AutoSliderFragment slider1) {
		super();
		this.slider = slider1;
	}
}
