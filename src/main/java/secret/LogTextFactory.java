package secret;

/** Starts a StringBuilder with the given text, for messages built piece by piece. */
public final class LogTextFactory {
    public static StringBuilder create(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder createBuilder(String text) {
        return new StringBuilder(text);
    }

    private LogTextFactory() {
    }
}
