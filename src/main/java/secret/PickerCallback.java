package secret;

/**
 * Told of each check or uncheck in PhotoPickerFragment before it happens; returning false keeps
 * the photo as it was. By default every change within the picker's limit goes through.
 */
public interface PickerCallback {

    /**
     * Returning false vetoes the change; the default never vetoes.
     */
    default boolean onItemCheck(String path, boolean checked, int selectedCount) {
        return true;
    }
}
