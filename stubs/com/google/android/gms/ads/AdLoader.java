// Stand-in for Google Mobile Ads: loads a blank native ad.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;

public class AdLoader {
    private final String adUnitId;
    private final NativeAd.OnNativeAdLoadedListener onLoaded;
    private final AdListener adListener;

    AdLoader(String adUnitId, NativeAd.OnNativeAdLoadedListener onLoaded, AdListener adListener) {
        this.adUnitId = adUnitId;
        this.onLoaded = onLoaded;
        this.adListener = adListener;
    }

    /**
     * The request is ignored here, unlike the SDK, which sends it with the load.
     */
    public void loadAd(AdRequest request) {
        AdLoads.load(adUnitId, () -> {
            if (onLoaded != null) onLoaded.onNativeAdLoaded(new NativeAd());
            if (adListener != null) adListener.onAdLoaded();
        }, error -> {
            if (adListener != null) adListener.onAdFailedToLoad(error);
        });
    }

    public static class Builder {
        private final String adUnitId;
        private NativeAd.OnNativeAdLoadedListener onLoaded;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            this.onLoaded = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(adUnitId, onLoaded, adListener);
        }
    }
}
