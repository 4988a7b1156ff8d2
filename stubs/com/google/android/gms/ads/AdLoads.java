// Stand-in for Google Mobile Ads: how every stand-in ad loads. A non-empty ad unit id succeeds and
// an empty or null one fails; the result is posted on the main looper, as the real SDK calls back.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

public final class AdLoads {
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    public static void load(String adUnitId, Runnable loaded, Consumer<LoadAdError> failed) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                failed.accept(new LoadAdError(ERROR_CODE_INVALID_REQUEST, "Invalid request: no ad unit id"));
            } else {
                loaded.run();
            }
        });
    }

    private AdLoads() {
    }
}
