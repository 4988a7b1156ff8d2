package secret;

import com.mironix.hdcamera.activities.LanguageActivity;

/** A tapped language row becomes the one selected; the select button saves it. */
public class LanguageSelectListener {
    public final LanguageActivity activity;

    public LanguageSelectListener(LanguageActivity activity) {
        this.activity = activity;
    }

    public void onLanguageSelected(int position) {
        // Drops RecyclerView.NO_POSITION (-1) from a tap on a row that is going away.
        if (position < 0) {
            return;
        }
        activity.currentPosition = position;
        // Clearing first keeps exactly one row selected.
        LanguageActivity.selectedPositions.clear();
        LanguageActivity.selectedPositions.add(position);
        // Rebinds every row so the old mark goes away too.
        activity.langAdapter.notifyDataSetChanged();
    }
}
