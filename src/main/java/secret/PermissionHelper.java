package secret;

import android.content.Context;

import androidx.core.content.ContextCompat;

public final class PermissionHelper {
    /** PackageManager.PERMISSION_GRANTED (0) when the app holds the permission, else DENIED. */
    public static int checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    private PermissionHelper() {
    }
}
