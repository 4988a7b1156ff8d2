// Stand-in for Google Mobile Ads: how every stand-in ad loads. A non-empty ad unit id succeeds and
// an empty or null one fails; the result is posted on the main looper, as the real SDK calls back.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Supplier;

public final class AdLoads {
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    public interface Result {
        void loaded();

        void failed(LoadAdError error);
    }

    public static void load(String adUnitId, Result result) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                result.failed(new LoadAdError(ERROR_CODE_INVALID_REQUEST, "Invalid request: no ad unit id"));
            } else {
                result.loaded();
            }
        });
    }

    /** A full-screen ad reports shown, then dismissed, each on the main looper. */
    public static void show(Supplier<FullScreenContentCallback> callback) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            if (callback.get() != null) callback.get().onAdShowedFullScreenContent();
            handler.post(() -> {
                if (callback.get() != null) callback.get().onAdDismissedFullScreenContent();
            });
        });
    }

    private AdLoads() {
    }
}
