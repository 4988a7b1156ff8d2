package secret;

/**
 * A text item placed over the photo.
 */
public class TextItem extends CollageItem {
}
