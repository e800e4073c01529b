package app.model;

import java.util.ArrayList;

/** A category of the content file: its grid cell (name and image) and its contents, by ascending id. */
public class Category {
    private String name;
    private String imageUrl;
    /**
     * Starts empty, so a category the file gives no contentList still has an empty list.
     */
    private ArrayList<Content> contentList = new ArrayList<>();

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public ArrayList<Content> getContentList() {
        return contentList;
    }
}
