package secret;

/**
 * One row of the language list: the English name and the language code that is saved and
 * applied as the locale.
 */
public class LanguageItem {
    public String name;
    /**
     * Compared with equals against the saved code, so it must not be null.
     */
    public String code;

    public LanguageItem(String name, String code) {
        this.name = name;
        this.code = code;
    }
}
