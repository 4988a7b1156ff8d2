package secret;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LanguagePrefsTest {

    @Test
    public void nothingSavedMeansNoLanguage() {
        Context context = RuntimeEnvironment.getApplication();

        // With nothing saved, load gives null rather than a default language.
        assertNull(LanguagePrefs.load(context));
    }

    @Test
    public void savedLanguageIsReadBackByBothReaders() {
        Context context = RuntimeEnvironment.getApplication();

        LanguagePrefs.save(context, "fr");

        assertEquals("fr", LanguagePrefs.load(context));
        // load and getSavedLanguage must read the same stored value.
        assertEquals("fr", LanguagePrefs.getSavedLanguage(context));
    }
}
