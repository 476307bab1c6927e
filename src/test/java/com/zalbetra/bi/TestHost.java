package com.zalbetra.bi;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;
import java.util.stream.Collectors;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/** What the tests do as the host: start the activity, run the main looper, read the log. */
public class TestHost {
    public static BubbleIncredible start() {
        BubbleIncredible activity = Robolectric.buildActivity(BubbleIncredible.class).setup().get();
        ShadowLog.clear();
        return activity;
    }

    /** Runs what is due on the main looper: UI tasks, GL events, service answers. */
    public static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /** What was logged under the tag since the last read. */
    public static List<String> logged(String tag) {
        idle();
        List<String> messages = ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
        ShadowLog.clear();
        return messages;
    }

    /** The calls that the native stand-in received since the last read, in order. */
    public static List<String> game() {
        return logged("bubbleIncredible");
    }
}
