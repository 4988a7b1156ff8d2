package secret;

import android.graphics.Color;

/**
 * What a text sticker shows: its text and colour.
 */
public class TextProperties {
    /**
     * These defaults are where a new text starts: empty and white.
     */
    public String text = "";
    public int textColor = Color.WHITE;
}
