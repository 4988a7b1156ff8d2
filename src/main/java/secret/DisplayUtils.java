package secret;

import android.content.Context;

public final class DisplayUtils {
    public static int dpToPx(Context context, int dp) {
        // Hands straight off to ViewUtils.dpToPx.
        return ViewUtils.dpToPx(context, dp);
    }

    private DisplayUtils() {
    }
}
