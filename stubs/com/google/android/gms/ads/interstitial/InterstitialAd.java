// Stand-in for Google Mobile Ads: a blank interstitial; show() reports shown, then dismissed.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdLoads;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialAd {
    private FullScreenContentCallback callback;

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
        AdLoads.load(adUnitId, new AdLoads.Result() {
            @Override
            public void loaded() {
                loadCallback.onAdLoaded(new InterstitialAd());
            }

            @Override
            public void failed(LoadAdError error) {
                loadCallback.onAdFailedToLoad(error);
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        AdLoads.show(() -> callback);
    }
}
