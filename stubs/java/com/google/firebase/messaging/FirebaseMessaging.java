// Stand-in for Firebase Messaging (the push server can't be reached here): getToken answers with
// the token that FirebaseInstanceId issues, as a real play-services Task.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.iid.FirebaseInstanceId;

public class FirebaseMessaging {
    private static final FirebaseMessaging sInstance = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return sInstance;
    }

    public Task<String> getToken() {
        try {
            return Tasks.forResult(FirebaseInstanceId.getInstance().getToken());
        } catch (IllegalStateException e) {
            return Tasks.forException(e);
        }
    }
}
