/*
 * Holds app-wide state in one shared instance: the fetched content and config, the selected stream
 * station, and the four lists that ContentSorter fills.
 */
package app.data;

import app.model.Content;
import app.model.ContentApplication;
import app.model.ContentConfig;
import app.model.RadioStation;

import java.util.ArrayList;

/**
 * Singleton holding data shared across the app.
 */
public class SharedData {
    public static final SharedData instance = new SharedData();
    public ContentApplication contentApplication;
    public ContentConfig contentConfig;
    public boolean loaded;
    public RadioStation streamStation;
    public ArrayList<Content> popular, favorites, recents, highlights;

    /**
     * Returns a new empty list until favorites is set, so callers never get null.
     */
    public ArrayList<Content> getFavorites() {
            if (favorites != null) {
                return favorites;
            } else {
                return new ArrayList<>();
            }

        }
}
