package secret;

/**
 * One CGE filter or effect. filterId is its slot in the camera's config map (0 for filters, 1 to
 * 4 and 7 for effects); format is its CGE config, which may take the intensity as %d (0 to 100)
 * or, in slot 7, as %f (a share of 1).
 */
public class FilterItem {
    public int filterId;
    public String format;
    public String thumb;
    public String name;
    /**
     * Starts at full strength; only formats with a placeholder use it.
     */
    public int intensity = 100;

    public FilterItem(int filterId, String format, String thumb, String name) {
        this.filterId = filterId;
        this.format = format;
        this.thumb = thumb;
        this.name = name;
    }
}
