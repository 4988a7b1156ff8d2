package secret;

/** The tool open in an editor; NONE when only the picture is shown. */
public enum EditState2 {
    NONE,
    STICKER,
    FILTER,
    COLLAGE,
    BORDER,
    RATIO,
    BACKGROUND,
    TEXT,
    PIECE
}
