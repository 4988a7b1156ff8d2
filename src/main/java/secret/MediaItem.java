package secret;

/** One photo or video file: its path and the name shown for it. */
public class MediaItem {
    public String path;
    public String name;
    public String size;

    public MediaItem() {
    }

    /**
     * The argument order differs: this one takes name before path, the two-argument form path
     * before name.
     */
    public MediaItem(String name, String path, String size) {
        this.name = name;
        this.path = path;
        this.size = size;
    }

    public MediaItem(String path, String name) {
        this.path = path;
        this.name = name;
    }
}
