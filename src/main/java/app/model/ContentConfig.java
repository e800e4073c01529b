package app.model;

import java.util.ArrayList;

/** The radio file: its stations. */
public class ContentConfig {
    /**
     * Has no default: it is null when the file omits stations, and StationListAdapter then shows
     * an empty list.
     */
    private ArrayList<RadioStation> stations;

    public ArrayList<RadioStation> getStations() {
        return stations;
    }
}
