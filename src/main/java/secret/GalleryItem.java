package secret;

/** A MediaStore row as GalleryLoader reads it: the file plus its album, date and video data. */
public class GalleryItem extends MediaItem {
    public String albumName;
    public long id;
    public String orientation;
    public boolean isVideo;
    /**
     * Seconds since the epoch, as MediaStore keeps DATE_MODIFIED.
     */
    public long dateModified;
    /**
     * Milliseconds; it stays 0 unless the row was read as a video.
     */
    public long duration;
}
