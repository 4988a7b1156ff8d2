package secret;

public final class PathJoiner {
    /** Appends the separator and the name to the directory path and returns the whole path. */
    public static String join(StringBuilder directory, String separator, String name) {
        return directory.append(separator).append(name).toString();
    }

    private PathJoiner() {
    }
}
