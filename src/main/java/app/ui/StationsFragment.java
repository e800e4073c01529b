package app.ui;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.StationListAdapter;
import app.ads.AdManager;
import app.data.SharedData;
import app.listeners.StationSelectionListener;
import app.models.ContentConfig;
import app.models.RadioStation;
import app.service.RadioServiceConnector;

import b.e.a.n.p;

import com.brivovel.comoconquistaraunamujer.activities.MainActivity;

import h.u.b.v;

import java.util.ArrayList;
import java.util.Objects;

/**
 * A simple [Fragment] subclass.
 *
 */
public final class StationsFragment extends Fragment implements StationSelectionListener {

	public RecyclerView recyclerView;
	public ArrayList<RadioStation> stations;

	@Override
	public void R(View view, Bundle savedInstanceState) {
		j.j.b.c.e(view, "view");
		this.recyclerView = (RecyclerView) view.findViewById(com.brivovel.comoconquistaraunamujer.R.id.list_recycler_view);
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

		// The cast assumes the host activity is the h.b.c.j_2 type; a missing action bar throws
		// before the list is set up.
		h.b.c.a actionBar = ((h.b.c.j_2) this.V()).y();
		Objects.requireNonNull(actionBar);
		j.j.b.c.c(actionBar);
		j.j.b.c.d(actionBar, "Objects.requireNonNull((\u2026vity).supportActionBar)!!");
		actionBar.p(this.x(com.brivovel.comoconquistaraunamujer.R.string.radio_stations_title));
		this.stations = new ArrayList<RadioStation>();
		SharedData sharedData = SharedData.instance;
		j.j.b.c.d(sharedData, "SharedData.getInstance()");
		ContentConfig diffUtilCallback = sharedData.contentConfig;
		j.j.b.c.d(diffUtilCallback, "SharedData.getInstance().radioApplication");
		ArrayList<RadioStation> loadedStations = diffUtilCallback.getStations();
		this.stations = loadedStations;
		// A toast appears only for an empty list; a null list still reaches the adapter.
		if (loadedStations != null && loadedStations.isEmpty()) {
			Toast.makeText(this.W(), this.x(com.brivovel.comoconquistaraunamujer.R.string.no_radio_stations_found_title), 1)
					.show();
		} else {
			h.n.a.e activity = this.V();
			ArrayList<RadioStation> stationList = this.stations;
			StationListAdapter adapter = new StationListAdapter(activity, stationList);
			this.W();
			// Vertical layout, not reversed.
			LinearLayoutManager layoutManager = new LinearLayoutManager(1, false);
			adapter.listener = this;
			RecyclerView list = this.recyclerView;
			j.j.b.c.c(list);
			list.setLayoutManager(layoutManager);
			list = this.recyclerView;
			j.j.b.c.c(list);
			list.setItemAnimator(new h.u.b.c());
			list = this.recyclerView;
			j.j.b.c.c(list);
			RecyclerView.j_2 itemAnimator = list.getItemAnimator();
			Objects.requireNonNull(itemAnimator);
			((v) itemAnimator).g = false;
			list = this.recyclerView;
			j.j.b.c.c(list);
			list.setAdapter(adapter);
		}

	}

	@Override
	public View G(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		j.j.b.c.e(inflater, "inflater");
		return inflater.inflate(com.brivovel.comoconquistaraunamujer.R.layout.fragment_stations, container, false);
	}

	/**
	 * Records the station as current, toggles playback of its stream and refreshes the mini player
	 * in the host activity, which must be MainActivity.
	 */
	@Override
	public void onStationSelected(RadioStation modelStation) {
		j.j.b.c.e(modelStation, "modelStation");
		SharedData sharedData = SharedData.instance;
		j.j.b.c.d(sharedData, "SharedData.getInstance()");
		sharedData.currentContent = modelStation;
		RadioServiceConnector radioManager = ((MainActivity) this.V()).radioManager;
		if (radioManager != null) {
			radioManager.togglePlayback(modelStation.getStreamUrl());
		}

		j.j.b.c.d(sharedData, "SharedData.getInstance()");
		// The check always passes because the station was just stored and is not null.
		if (sharedData.currentContent != null) {
			TextView channelTitle = ((MainActivity) this.V()).channelTitle;
			if (channelTitle != null) {
				j.j.b.c.d(sharedData, "SharedData.getInstance()");
				RadioStation station = sharedData.currentContent;
				j.j.b.c.d(station, "SharedData.getInstance().streamStation");
				channelTitle.setText(station.getName());
			}

			ImageView channelThumbnail = ((MainActivity) this.V()).channelThumbnail;
			if (channelThumbnail != null) {
				p retriever = b.e.a.b_2.c(this.j());
				Objects.requireNonNull(retriever);
				Objects.requireNonNull(this.j(), "You cannot start a load on a fragment before it is attached or after it is destroyed");
				b.e.a.i_2 requestManager;
				// On the main thread the request is tied to this fragment's lifecycle; otherwise
				// it uses the application context.
				if (b.e.a.s.j_2.h()) {
					requestManager = retriever.c(this.j().getApplicationContext());
				} else {
					if (this.d() != null) {
						retriever.q.a(this.d());
					}

					h.n.a.j_2 fragmentManager = this.i();
					Context context = this.j();
					// The last argument is true only when the fragment is added, not hidden, and
					// its view is attached and visible.
					requestManager = retriever.h(context, fragmentManager, (Fragment) this, this.z() && !this.J && (this.P != null && this.P.getWindowToken() != null && this.P.getVisibility() == 0));
				}

				j.j.b.c.d(sharedData, "SharedData.getInstance()");
				RadioStation station = sharedData.currentContent;
				j.j.b.c.d(station, "SharedData.getInstance().streamStation");
				b.e.a.h_2 requestBuilder = (b.e.a.h_2) requestManager.f(Uri.parse(station.getImageUrl()))
						.e(com.brivovel.comoconquistaraunamujer.R.mipmap.ic_launcher);
				requestBuilder.y(channelThumbnail);
			}

			View subPlayerView = ((MainActivity) this.V()).subPlayer;
			// The mini player is shown the first time a station is picked, while it is still gone
			// (8), and is set to visible (0).
			if (subPlayerView != null && subPlayerView.getVisibility() == 8) {
				subPlayerView = ((MainActivity) this.V()).subPlayer;
				if (subPlayerView != null) {
					subPlayerView.setVisibility(0);
				}
			}
		}

		// Ads are loaded again on every selection, as well as when the view is created.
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

	}

}
