package secret;

import java.util.ArrayList;

public final class LanguageCatalog {
    /**
     * Appends in call order with no duplicate check. Call order is list order.
     */
    public static void addLanguage(String name, String code, ArrayList<LanguageItem> list) {
        list.add(new LanguageItem(name, code));
    }
}
