package com.mironix.hdcamera.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.mironix.hdcamera.AdsCredit.Application_C;
import com.mironix.hdcamera.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Locale;

import secret.LanguagePrefs;

/** The language screen as the splash opens it on first run, through to home. */
@RunWith(RobolectricTestRunner.class)
public class LanguageScreenTest {
    @Before
    public void setUp() {
        // Starts each test from a fresh StartState.
        StartState.reset();
    }

    /** Lays the language list out, picks the language at position and presses Select. */
    static void pickAndSelect(LanguageActivity language, int position) {
        RecyclerView list = language.findViewById(R.id.recyclview);
        // A 2000 px tall list lays out enough rows for the picked position to have a view holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        language.findViewById(R.id.select).performClick();
    }

    /** Each row shows its own language's flag. */
    @Test
    public void eachRowShowsItsLanguagesFlag() {
        String[] codes = {"en", "zh", "hi", "es", "ar", "ja", "fr", "ru", "pt", "ur", "de", "bn"};
        int[] flags = {R.drawable.ic_english, R.drawable.ic_chinese, R.drawable.ic_hindi, R.drawable.ic_spanish,
                R.drawable.ic_arabic, R.drawable.japan, R.drawable.ic_french, R.drawable.ic_russian,
                R.drawable.ic_portuges, R.drawable.pakistan, R.drawable.germany, R.drawable.ic_bengali};
        LanguageActivity language = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        RecyclerView list = language.findViewById(R.id.recyclview);
        // 4000 px tall so every one of the 12 rows gets a view holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        for (int row = 0; row < codes.length; row++) {
            String code = language.languageItems.get(row).code;
            ImageView icon = list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.lang_icon);
            // The flag is looked up by the row's code, not its position, so reordering languages
            // keeps this test valid; a failure names the code.
            assertEquals(code, flags[Arrays.asList(codes).indexOf(code)], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void pickedLanguage_isSavedAppliedAndHomeOpensInIt() {
        Application app = RuntimeEnvironment.getApplication();
        LanguageActivity language = Robolectric.buildActivity(LanguageActivity.class,
                new Intent(app, LanguageActivity.class).putExtra("check", true)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // No language counts as selected before Select is pressed.
        assertFalse(Application_C.getPreference().isLanguageSelected());
        // Row 3 must be Spanish: the checks below expect "es".
        pickAndSelect(language, 3);

        assertEquals("es", LanguagePrefs.load(app));
        assertTrue(Application_C.getPreference().isLanguageSelected());
        assertEquals("es", Locale.getDefault().getLanguage());
        Intent next = shadowOf(language).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(language.isFinishing());

        // A later start of home applies the saved language before it shows.
        Locale.setDefault(Locale.ENGLISH);
        MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals("es", home.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
