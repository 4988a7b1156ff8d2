// Stand-in for Google Mobile Ads: nothing to initialise.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class MobileAds {
    public static void initialize(Context context) {
        Log.d("MobileAds", "initialize (stand-in)");
    }
}
