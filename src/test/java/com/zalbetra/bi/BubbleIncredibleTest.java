/*
 * Starts the real activity through its full lifecycle and checks start-up: it becomes the main
 * activity, starts AppsFlyer and asks for the notification permission. After its delayed tasks it
 * has created the push channel and got a push token. It also checks that UI tasks run in post
 * order with their delays honoured, and that GL tasks run from the looper.
 */
package com.zalbetra.bi;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationManager;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.iid.FirebaseInstanceId;
import com.zalbetra.android.Global;
import com.zalbetra.android.fcm.FCMIDService;
import com.zalbetra.android.fcm.FCMService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BubbleIncredibleTest {
    @Test
    public void startsAndGetsPushToken() {
        // PushRegId is static, so it is reset first to show that the token comes from this start.
        BubbleIncredible.PushRegId = "";
        BubbleIncredible activity = Robolectric.buildActivity(BubbleIncredible.class).setup().get();

        assertSame(activity, Global.GetMainActivity());
        assertTrue(AppsFlyerLib.getInstance().started);
        assertArrayEquals(new String[] {Manifest.permission.POST_NOTIFICATIONS},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        // Part of start-up runs delayed, so two seconds of looper time pass before the channel and
        // token are checked.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNotNull(activity.getSystemService(NotificationManager.class).getNotificationChannel(FCMService.CHANNEL_ID));
        String token = FirebaseInstanceId.getInstance().getToken();
        assertEquals(token, BubbleIncredible.GetPushDeviceToken());

        // Clearing the id again shows that a token refresh sets it back to the same current token.
        BubbleIncredible.PushRegId = "";
        Robolectric.buildService(FCMIDService.class).create().get().onTokenRefresh();
        assertEquals(token, BubbleIncredible.GetPushDeviceToken());
    }

    @Test
    public void runsQueuedTasks() {
        BubbleIncredible activity = Robolectric.buildActivity(BubbleIncredible.class).setup().get();
        List<String> ran = new ArrayList<>();
        // Queued first but delayed by five seconds, so it runs after the two undelayed tasks,
        // which keep their post order with a delay of 0.
        activity.QueueUITask(() -> ran.add("later"), 5000);
        activity.QueueUITask(() -> ran.add("first"));
        activity.QueueUITask(() -> ran.add("second"), 0);
        shadowOf(getMainLooper()).idle();
        assertEquals(Arrays.asList("first", "second"), ran);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("later", ran.get(2));

        // Queue does not run the task inline; it runs only once the main looper is idled.
        activity.Queue(() -> ran.add("gl"));
        assertEquals(3, ran.size());
        shadowOf(getMainLooper()).idle();
        assertEquals("gl", ran.get(3));
    }
}
