package app.ui;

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
		if (this.slider.getActivity() != null) {
			// Pager and adapter are touched only on the UI thread because the timer runs on its
			// own thread.
			this.slider.requireActivity().runOnUiThread(new Runnable() {
				@Override
				public final void run() {
					AutoSliderFragment slider = SliderTimerTask.this.slider;
					// The page is shown only when currentItem is within the adapter count; an
					// out-of-range index is left unchanged, so the slider stops advancing.
					if (slider.currentItem <= slider.imageAdapter.getCount() - 1) {

						// The page for currentItem is shown before the index advances, so each run
						// displays the page set by the previous run.
						slider.viewPager.setCurrentItem(slider.currentItem, true);
						// Tells the pager and its observers that the data changed
						slider.imageAdapter.notifyDataSetChanged();
						// Wraps around to the first image after the last one
						if (slider.currentItem == slider.imageAdapter.getCount() - 1) {
							slider.currentItem = 0;
						} else {
							slider.currentItem = slider.currentItem + 1;
						}
					}

				}
			});
		} else {
			this.slider.timer.cancel();
		}

	}

	public SliderTimerTask(AutoSliderFragment slider) {
		super();
		this.slider = slider;
	}
}
