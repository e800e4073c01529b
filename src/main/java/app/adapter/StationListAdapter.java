/*
 * Lists radio stations as image-and-name rows, reusing ContentListAdapter's ItemHolder with its
 * default item_content layout. Unlike the other adapters, it opens nothing itself: a tap hands the
 * station to whatever StationSelectionListener sits in the public listener field.
 */
package app.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.StationSelectionListener;
import app.model.RadioStation;

import java.util.ArrayList;

/** The radio stations; picking one tells the listener. */
public class StationListAdapter extends RecyclerView.Adapter<ContentListAdapter.ItemHolder> {
    public final FragmentActivity activity;
    public final ArrayList<RadioStation> stations;
    /**
     * Read when a row is clicked, not when it is bound, so it may be set or changed after the rows
     * exist; while it is null, taps do nothing.
     */
    public StationSelectionListener listener;

    public StationListAdapter(FragmentActivity activity, ArrayList<RadioStation> stations) {
        this.activity = activity;
        this.stations = stations;
    }

    @NonNull
    @Override
    public ContentListAdapter.ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return ContentListAdapter.ItemHolder.inflate(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull ContentListAdapter.ItemHolder holder, int position) {
        RadioStation station = stations.get(position);
        holder.bind(station.getName(), station.getImageUrl());
        holder.itemView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onStationSelected(station);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null station list shows as an empty list, and onBindViewHolder is then never called,
        // so its get cannot fail.
        return stations == null ? 0 : stations.size();
    }
}
