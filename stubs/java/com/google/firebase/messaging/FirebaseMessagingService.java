// Stand-in for Firebase's FirebaseMessagingService, the service that pushes arrive in; no push
// server reaches this machine.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
