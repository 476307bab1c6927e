/*
 * Declares the app's push messaging service and the notification channel that pushes are shown in,
 * identified by CHANNEL_ID and named after the app's app_name string.
 */
package com.zalbetra.android.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.zalbetra.bi.R;

public class FCMService extends FirebaseMessagingService
{
    /**
     * Notifications must be posted with this id to use the channel; the start-up test looks the
     * channel up by this constant.
     */
    public static final String CHANNEL_ID = "bubbleIncredible";

    /**
     * Creates the channel that pushes are shown in. Channels exist from Android 8 on.
     */
    public static void createChannel(Context context)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
            context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
    }
}
