package app.model;

/** A radio station: its name, image and stream. */
public class RadioStation {
    /**
     * Gson fills these from the radio file; any missing field is null.
     */
    private String name;
    private String imageUrl;
    private String streamUrl;

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getStreamUrl() {
        return streamUrl;
    }
}
