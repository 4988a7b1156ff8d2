package secret;

import android.content.Intent;
import android.view.View;

import com.mironix.hdcamera.AdsCredit.Application_C;
import com.mironix.hdcamera.activities.LanguageActivity;
import com.mironix.hdcamera.activities.MainActivity;
import com.mironix.hdcamera.activities.Splash_Act;

/**
 * The select button: saves the selected language, marks the language as chosen (so the splash
 * goes home from now on), applies it and opens home.
 */
public class SelectButtonClickListener implements View.OnClickListener {
    public final LanguageActivity activity;

    public SelectButtonClickListener(LanguageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // currentPosition has to be a valid index into languageItems.
        String code = activity.languageItems.get(activity.currentPosition).code;
        LanguagePrefs.save(activity, code);
        // From now on the splash skips the language screen.
        Application_C.getPreference().setLanguageSelected(true);
        Splash_Act.selectedLanguage = code;
        // Applied before MainActivity starts, so home opens in the new language.
        Splash_Act.setAppLocale(activity, code);
        activity.startActivity(new Intent(activity, MainActivity.class));
        // Finished so that Back from home does not return to the language list.
        activity.finish();
    }
}
