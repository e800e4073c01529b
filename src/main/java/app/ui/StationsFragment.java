/*
 * Lists the radio stations from the shared content config and reacts when one is picked.
 * onViewCreated titles the action bar and then fills the RecyclerView, or shows a toast when the
 * list is empty. The adapter calls back into onStationSelected, which records the station in
 * SharedData, asks the activity's radio connector to toggle playback, and updates the activity's
 * mini player title, thumbnail and visibility. Both the selection path and the view setup can show
 * ads. The selection code casts the host to MainActivity, so that activity must host this
 * fragment.
 */
package app.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.adapter.StationListAdapter;
import app.ads.AdManager;
import app.data.SharedData;
import app.listeners.StationSelectionListener;
import app.model.ContentConfig;
import app.model.RadioStation;
import app.service.RadioServiceConnector;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import com.brivovel.comoconquistaraunamujer.activities.MainActivity;
import com.brivovel.comoconquistaraunamujer.R;

import java.util.ArrayList;
import java.util.Objects;

/**
 * A simple [Fragment] subclass.
 *
 */
public final class StationsFragment extends Fragment implements StationSelectionListener {

	/**
	 * Bound in onViewCreated; the list setup below uses it without a null check.
	 */
	public RecyclerView recyclerView;
	/**
	 * The same list object held by the shared config, not a copy made here.
	 */
	public ArrayList<RadioStation> stations;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		this.recyclerView = view.findViewById(R.id.list_recycler_view);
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

		// The cast assumes the host activity is an AppCompatActivity; a missing action bar throws
		// before the list is set up.
		ActionBar actionBar = ((AppCompatActivity) this.requireActivity()).getSupportActionBar();
		Objects.requireNonNull(actionBar);
		actionBar.setTitle(this.getString(R.string.radio_stations_title));
		SharedData sharedData = SharedData.instance;
		ContentConfig radioConfig = sharedData.contentConfig;
		ArrayList<RadioStation> loadedStations = radioConfig.getStations();
		this.stations = loadedStations;
		// The toast appears only for a non-null empty list; a null list takes the else branch and
		// is handed to the adapter as is.
		if (loadedStations != null && loadedStations.isEmpty()) {
			Toast.makeText(this.requireContext(), this.getString(R.string.no_radio_stations_found_title), Toast.LENGTH_LONG)
					.show();
		} else {
			FragmentActivity activity = this.requireActivity();
			ArrayList<RadioStation> stationList = this.stations;
			StationListAdapter adapter = new StationListAdapter(activity, stationList);
			LinearLayoutManager layoutManager = new LinearLayoutManager(this.requireContext(), LinearLayoutManager.VERTICAL, false);
			// Registering this fragment makes taps on list items arrive in onStationSelected.
			adapter.listener = this;
			RecyclerView list = this.recyclerView;
			list.setLayoutManager(layoutManager);
			list.setItemAnimator(new DefaultItemAnimator());
			RecyclerView.ItemAnimator itemAnimator = list.getItemAnimator();
			Objects.requireNonNull(itemAnimator);
			((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
			list.setAdapter(adapter);
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_stations, container, false);
	}

	@Override
	public void onStationSelected(RadioStation modelStation) {
		SharedData sharedData = SharedData.instance;
		// Stored before playback is toggled, so the shared state already names the chosen station
		// when the connector and the mini player read it.
		sharedData.streamStation = modelStation;
		RadioServiceConnector radioManager = ((MainActivity) this.requireActivity()).radioManager;
		if (radioManager != null) {
			// With no connector on the activity, playback is not touched, but the mini player
			// below is still updated.
			radioManager.togglePlayback(modelStation.getStreamUrl());
		}

		// Non-null here whenever the selected station is non-null, since it was just assigned.
		if (sharedData.streamStation != null) {
			TextView channelTitle = ((MainActivity) this.requireActivity()).channelTitle;
			if (channelTitle != null) {
				RadioStation station = sharedData.streamStation;
				channelTitle.setText(station.getName());
			}

			ImageView channelThumbnail = ((MainActivity) this.requireActivity()).channelThumbnail;
			if (channelThumbnail != null) {
				// Glide.with(this) ties the thumbnail load to this fragment's lifecycle, even
				// though the target view belongs to the activity.
				RequestManager requestManager = Glide.with(this);

				RadioStation station = sharedData.streamStation;
				RequestBuilder<Drawable> requestBuilder = requestManager.load(Uri.parse(station.getImageUrl()))
						.placeholder(R.mipmap.ic_launcher);
				requestBuilder.into(channelThumbnail);
			}

			View subPlayerView = ((MainActivity) this.requireActivity()).subPlayer;
			// The mini player is shown the first time a station is picked, while it is still gone,
			// and is set to visible.
			if (subPlayerView != null && subPlayerView.getVisibility() == View.GONE) {
				subPlayerView = ((MainActivity) this.requireActivity()).subPlayer;
				if (subPlayerView != null) {
					subPlayerView.setVisibility(View.VISIBLE);
				}
			}
		}

		AdManager adManager = AdManager.INSTANCE;
		// Ads may also be shown on each station pick, under the same flag and attachment checks
		// used in onViewCreated.
		if (AdManager.adsEnabled) {
			FragmentActivity activity = this.getActivity();
			if (activity != null) {
				Context context = this.getContext();
				if (context != null) {
					adManager.showAds(activity, context);
				}
			}
		}

	}

}
