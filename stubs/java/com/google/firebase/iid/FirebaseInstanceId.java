// Stand-in for Firebase's instance id (the push server can't be reached here): it issues this
// install's registration token itself, once, the one that FirebaseMessaging hands out too.
package com.google.firebase.iid;

import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId sInstance = new FirebaseInstanceId();
    private String mToken;

    public static FirebaseInstanceId getInstance() {
        FirebaseApp.getInstance();
        return sInstance;
    }

    public synchronized String getToken() {
        if (mToken == null)
            mToken = UUID.randomUUID().toString().replace("-", "");
        return mToken;
    }
}
