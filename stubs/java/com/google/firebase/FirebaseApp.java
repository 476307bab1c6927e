// Stand-in for Firebase's FirebaseApp (Google's push and crash services can't be reached here):
// initializeApp makes the default app that the other Firebase stand-ins need.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp sDefault;

    public static FirebaseApp initializeApp(Context context) {
        if (sDefault == null)
            sDefault = new FirebaseApp();
        return sDefault;
    }

    /** Throws, as Firebase does, while initializeApp has not run. */
    public static FirebaseApp getInstance() {
        if (sDefault == null)
            throw new IllegalStateException("Default FirebaseApp is not initialized");
        return sDefault;
    }
}
