/*
 * Carries one article of the loaded content. It is Serializable so a whole object can go into a
 * fragment's argument Bundle, as both pager adapters do. Every field has a serializable type, and
 * the getters expose the fields read-only.
 */
package app.model;

import java.io.Serializable;
import java.util.ArrayList;

/** One article of the content file: HTML text, images, an optional video and its list flags. */
public class Content implements Serializable {
    private Integer id;
    private String title;
    private String description;
    /**
     * Both lists start empty rather than null, which ContentPagerAdapter's getCount relies on when
     * it calls size on the images.
     */
    private ArrayList<String> images = new ArrayList<>();
    private boolean video;
    private String videoId;
    private ArrayList<Integer> relatedIds = new ArrayList<>();
    private boolean highlighted;
    private boolean favorite;
    private boolean recent;
    private boolean popular;

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public boolean isVideo() {
        return video;
    }

    public String getVideoId() {
        return videoId;
    }

    public ArrayList<Integer> getRelatedIds() {
        return relatedIds;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public boolean isRecent() {
        return recent;
    }

    public boolean isPopular() {
        return popular;
    }
}
