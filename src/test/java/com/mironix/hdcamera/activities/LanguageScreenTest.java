package com.mironix.hdcamera.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mironix.hdcamera.AdsCredit.Application_C;
import com.mironix.hdcamera.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import secret.LanguagePrefs;

/** The language screen as the splash opens it on first run, through to home. */
@RunWith(RobolectricTestRunner.class)
public class LanguageScreenTest {
    @Before
    public void setUp() {
        StartState.reset();
    }

    /** Lays the language list out, picks the language at position and presses Select. */
    static void pickAndSelect(LanguageActivity language, int position) {
        RecyclerView list = language.findViewById(R.id.recyclview);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        language.findViewById(R.id.select).performClick();
    }

    @Test
    public void pickedLanguage_isSavedAppliedAndHomeOpensInIt() {
        Application app = RuntimeEnvironment.getApplication();
        LanguageActivity language = Robolectric.buildActivity(LanguageActivity.class,
                new Intent(app, LanguageActivity.class).putExtra("check", true)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Application_C.getPreference().isLanguageSelected());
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
