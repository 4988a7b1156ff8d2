package secret;

/**
 * The piece image dialog's listener type; the collage screen takes changed piece images through
 * FilterDialogFragment.OnFilterSavedListener.
 */
public class ImageDialog {
    /**
     * Declares nothing, so implementing it adds no methods.
     */
    public interface OnImageChangedListener {
    }
}
