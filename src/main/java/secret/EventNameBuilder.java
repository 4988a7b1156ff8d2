package secret;

/** Analytics event names: a prefix followed by the screen or ad type. */
public final class EventNameBuilder {
    public static String build(String prefix, String type) {
        return prefix + type;
    }

    private EventNameBuilder() {
    }
}
