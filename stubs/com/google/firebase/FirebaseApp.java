// Stand-in for FirebaseApp: initialisation is only logged.
package com.google.firebase;

import android.content.Context;
import android.util.Log;

public final class FirebaseApp {
    private static FirebaseApp instance;

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            instance = new FirebaseApp();
            Log.d("FirebaseApp", "initializeApp (stand-in)");
        }
        return instance;
    }
}
