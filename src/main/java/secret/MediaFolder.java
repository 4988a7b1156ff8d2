package secret;

/** A folder of media files: its path, how many files it holds and the file shown as its cover. */
public class MediaFolder {
    public String path;
    public String lastModified;
    public int count;
    public String coverPath;

    /**
     * Stored as given. Nothing checks count or coverPath against the folder.
     */
    public MediaFolder(String path, String lastModified, int count, String coverPath) {
        this.path = path;
        this.lastModified = lastModified;
        this.count = count;
        this.coverPath = coverPath;
    }
}
