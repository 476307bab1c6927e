/*
 * Catches Firebase instance-ID token refreshes, logs the new registration token and stores it in
 * the static BubbleIncredible.PushRegId field for later use.
 */
package com.zalbetra.android.fcm;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.zalbetra.bi.BubbleIncredible;

public class FCMIDService extends FirebaseInstanceIdService
{
    @Override
    public void
    onTokenRefresh()
    {
        //Get hold of the registration token
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        //Log the token
        Log.d("FCMIDService", "Refreshed token: " + refreshedToken);
        
        // Each refresh overwrites the previously stored token.
        BubbleIncredible.PushRegId = refreshedToken;
    }
}
