/*
 * Runs the home screen. onViewCreated sets the bar title, fills the slider from the shared
 * highlights, wires the three buttons to NavigationClickListener with indexes 0 to 2, and starts a
 * timer that fires SliderTimerTask every SLIDE_PERIOD. The fragment instance can outlive its view
 * while it sits on the back stack, so each new view rebuilds the pager, the adapter and the timer.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.adapter.ImagePagerAdapter;
import app.data.SharedData;
import app.model.Content;

import com.brivovel.comoconquistaraunamujer.R;

import java.util.ArrayList;
import java.util.Objects;
import java.util.Timer;

import unnamed.NavigationClickListener;

/** The home screen: a slider of the highlighted contents that turns by itself, and three buttons. */
public final class AutoSliderFragment extends Fragment {
    /** How long each page stays before the slider turns, in milliseconds. */
    public static final long SLIDE_PERIOD = 4000;

    /**
     * All four are replaced or reset on every onViewCreated.
     */
    public ViewPager viewPager;
    public ImagePagerAdapter imageAdapter;
    public int currentItem;
    public Timer timer;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Throws if the hosting activity has no support action bar.
        ActionBar actionBar = Objects.requireNonNull(((AppCompatActivity) requireActivity()).getSupportActionBar());
        actionBar.setTitle(getString(R.string.home_title));

        ArrayList<Content> highlights = SharedData.instance.highlights;
        viewPager = view.findViewById(R.id.slider_pager);
        // The adapter calls size on its list, so a missing highlights list becomes an empty one.
        // The child fragment manager ties the slide pages to this fragment rather than to the
        // activity.
        imageAdapter = new ImagePagerAdapter(getChildFragmentManager(), highlights == null ? new ArrayList<>() : highlights);
        viewPager.setAdapter(imageAdapter);

        view.findViewById(R.id.btn_categories).setOnClickListener(new NavigationClickListener(0, this));
        view.findViewById(R.id.btn_top).setOnClickListener(new NavigationClickListener(1, this));
        view.findViewById(R.id.btn_latest).setOnClickListener(new NavigationClickListener(2, this));

        currentItem = 0;
        // A view recreated from the back stack runs this again, and cancelling first stops the
        // earlier timer from ticking alongside the new one.
        if (timer != null) {
            timer.cancel();
        }
        // A daemon timer thread does not keep the process alive. With delay and period both at
        // SLIDE_PERIOD, the first tick comes after 4 s and then every 4 s.
        timer = new Timer(true);
        timer.scheduleAtFixedRate(new SliderTimerTask(this), SLIDE_PERIOD, SLIDE_PERIOD);
    }
}
