package secret;

/**
 * Told which colour was picked in a ColorAdapter, as a "#AARRGGBB" string.
 */
public interface SaveCallback {
    /**
     * Alpha comes first, so "#FFFF0000" is opaque red.
     */
    void onColorChanged(String color);
}
