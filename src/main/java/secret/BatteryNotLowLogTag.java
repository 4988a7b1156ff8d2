package secret;

import org.jetbrains.annotations.NotNull;

public final class BatteryNotLowLogTag {

    @NotNull
    public static final String TAG;

    static {
        // Computed once, when the class is initialized.
        String maxSdkVersion = dk0.g("BatteryNotLowTracker");
        yf1.h(maxSdkVersion, "tagWithPrefix(\"BatteryNotLowTracker\")");
        TAG = maxSdkVersion;
    }
}
