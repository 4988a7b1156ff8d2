package secret;

import android.content.Context;

import androidx.core.content.ContextCompat;

public final class PermissionChecker {
    /** PackageManager.PERMISSION_GRANTED (0) when the app holds the permission, else DENIED. */
    public static int check(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    public static int getColor(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }

    private PermissionChecker() {
    }
}
