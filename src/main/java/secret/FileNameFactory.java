package secret;

public final class FileNameFactory {
    /** A file name from its prefix, stamp and extension, e.g. IMG_20240101_120000.jpg. */
    public static String create(String prefix, String stamp, String extension) {
        return prefix + stamp + extension;
    }

    private FileNameFactory() {
    }
}
