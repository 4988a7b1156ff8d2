package secret;

/**
 * An image item placed over the photo.
 */
public class ImageItem extends CollageItem {
}
