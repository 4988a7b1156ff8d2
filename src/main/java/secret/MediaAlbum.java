package secret;

/** An album (MediaStore bucket) found by GalleryLoader, dated by the first (newest) row seen in it. */
public class MediaAlbum {
    /**
     * Kept from the first row; older rows seen later leave it as it is.
     */
    public long dateModified;
    public String name;
}
