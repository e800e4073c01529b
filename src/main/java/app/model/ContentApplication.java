package app.model;

import java.util.ArrayList;

/** The content file: every category. */
public class ContentApplication {
    /**
     * Starts empty, so a file without categories gives an empty list, not null.
     */
    private ArrayList<Category> categories = new ArrayList<>();

    public ArrayList<Category> getCategories() {
        return categories;
    }
}
