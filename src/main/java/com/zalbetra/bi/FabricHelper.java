/*
 * Forwards a user id and device id, log lines and a test exception to Firebase Crashlytics through
 * static methods; BubbleIncredible calls SendCrashlyticsLog when Firebase start-up fails.
 */
package com.zalbetra.bi;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class FabricHelper {

    public static final String TAG = "FabricHelper";

    public static void SendCrashlyticsUserInfo(String uid, String deviceid) {
        FirebaseCrashlytics.getInstance().setUserId(uid);
        FirebaseCrashlytics.getInstance().setCustomKey("deviceid", deviceid);
    };

    public static void SendCrashlyticsLog(String log) {
        FirebaseCrashlytics.getInstance().log(log);
    };

    public static void SendCrashlyticsTest() {
        FirebaseCrashlytics.getInstance().recordException(new Throwable("TestException"));
    };
}
