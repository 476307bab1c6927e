package com.zalbetra.bi;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Runs the app in its host, Robolectric: launches the activity as Android does, lets its delayed
 * start-up tasks run and prints the app's log. Started by `mvn -q test -Dtest=Start`.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void run() {
        ShadowLog.stream = System.out;
        Robolectric.buildActivity(BubbleIncredible.class).setup();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
