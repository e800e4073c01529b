package app.listeners;

import app.model.RadioStation;

/** Told when a station of the list is picked. */
public interface StationSelectionListener {
    /**
     * Receives the station object held in the adapter's list.
     */
    void onStationSelected(RadioStation modelStation);
}
