/*
 * Runs the small platform helpers against a started activity and checks their effects through
 * Robolectric shadows and the recorded calls of the analytics and crash libraries. It covers
 * storage values and keys, backup on first run and on save, a URL opened from the UI queue with a
 * dialog fallback, orientation set on the UI thread, and event and crash reports. Helpers that
 * queue UI work take effect only after idle() runs the main looper.
 */
package com.zalbetra.android;

import static com.zalbetra.bi.TestHost.idle;
import static com.zalbetra.bi.TestHost.logged;
import static com.zalbetra.bi.TestHost.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.backup.BackupManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zalbetra.android.appsflyer.AppsFlyerHelper;
import com.zalbetra.android.backup.BackupHelper;
import com.zalbetra.bi.BubbleIncredible;
import com.zalbetra.bi.FabricHelper;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    @Test
    public void userStorageKeepsValues() {
        start();
        UserStorage.Init();
        // Purges first so that keys left by an earlier run do not change the key count of three
        // checked below.
        UserStorage.PurgeAll();
        // The third argument is 1 for all three values here; the "lost" value below is set with 0
        // and reads back as its default.
        UserStorage.SetBool("sound", (byte) 1, (byte) 1);
        UserStorage.SetInt("level", 42, (byte) 1);
        UserStorage.SetString("name", "bubble", (byte) 1);

        assertEquals(1, UserStorage.GetBool("sound", (byte) 0));
        assertEquals(42, UserStorage.GetInt("level", 0));
        assertEquals("bubble", UserStorage.GetString("name", ""));
        // An int value also reads back in string form through GetObjectString: 42 becomes "42".
        assertEquals("42", UserStorage.GetObjectString("level", ""));
        assertEquals(3, UserStorage.GetKeyCount());
        assertEquals(new HashSet<>(Arrays.asList("sound", "level", "name")),
                new HashSet<>(Arrays.asList(UserStorage.GetKey(0), UserStorage.GetKey(1), UserStorage.GetKey(2))));
        // With three keys, valid indexes are 0 to 2; index 3 returns "" rather than failing.
        assertEquals("", UserStorage.GetKey(3));

        UserStorage.SetInt("lost", 1, (byte) 0);
        UserStorage.Remove("sound");
        assertEquals(-1, UserStorage.GetInt("lost", -1));
        assertEquals(0, UserStorage.GetBool("sound", (byte) 0));

        UserStorage.PurgeAll();
        assertEquals(0, UserStorage.GetKeyCount());
    }

    @Test
    public void backupRestoresOnFirstRunAndBacksUpOnSave() throws Exception {
        BubbleIncredible activity = start();
        File data = new File(activity.getFilesDir(), "userid");
        // Removing the file makes the next Init act as a first run and start a restore load.
        data.delete();
        BackupHelper.Init(activity);
        assertTrue(data.exists());
        assertTrue(logged("bubblebackup").contains("Load Start"));

        // Now that the file exists, a second Init logs no load start.
        BackupHelper.Init(activity);
        assertFalse(logged("bubblebackup").contains("Load Start"));

        BackupHelper.SaveUserID();
        assertTrue(shadowOf(new BackupManager(activity)).isDataChanged());

        // The agent class is found from the name the app declares, so this follows whatever backup
        // agent the app is configured with.
        Class<?> agent = Class.forName(activity.getApplicationInfo().backupAgentName);
        Robolectric.setupBackupAgent(agent.asSubclass(android.app.backup.BackupAgent.class));
        assertTrue(logged("bubblebackup").contains("oncreate end"));
    }

    @Test
    public void opensWebPageOnUiQueue() {
        BubbleIncredible activity = start();
        Global.OpenWebBrower("http://example.com/bubble");
        // The browser intent is started from a queued UI task, so nothing is started until the
        // looper runs.
        idle();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("http://example.com/bubble"), view.getData());
    }

    @Test
    public void showsWebPageAddressWhenNoBrowserOpens() {
        BubbleIncredible activity = start();
        // With activity checks on, an intent that no activity resolves fails to start, which sends
        // the helper down its dialog path.
        shadowOf(activity.getApplication()).checkActivities(true);
        Global.OpenWebBrower("http://example.com/bubble");
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please go to http://example.com/bubble", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void setsOrientation() {
        BubbleIncredible activity = start();
        // Starting from portrait makes the landscape assertion show that the helper changed the
        // orientation.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Global.setOrientationOnUIThread(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        idle();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
    }

    @Test
    public void sendsAnalyticsEvents() {
        start();
        AppsFlyerLib appsFlyer = AppsFlyerLib.getInstance();
        AppsFlyerHelper.SendEvent("level", "5");
        assertEquals("level", appsFlyer.eventNames.get(appsFlyer.eventNames.size() - 1));
        assertEquals(Map.of("level", "5"), appsFlyer.eventValues.get(appsFlyer.eventValues.size() - 1));

        AppsFlyerHelper.SendIAPEvent("gems", "0.99");
        Map<String, Object> purchase = new HashMap<>(Map.of("af_revenue", "0.99", "af_content_id", "gems"));
        // Besides the passed id and price, the expected purchase event carries a fixed content
        // type and the currency USD.
        purchase.putAll(Map.of("af_content_type", "bi", "af_currency", "USD"));
        assertEquals("af_purchase", appsFlyer.eventNames.get(appsFlyer.eventNames.size() - 1));
        assertEquals(purchase, appsFlyer.eventValues.get(appsFlyer.eventValues.size() - 1));
    }

    @Test
    public void sendsCrashLogs() {
        // No activity is started here; the crash helpers are called on their own.
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        FabricHelper.SendCrashlyticsUserInfo("user1", "device1");
        FabricHelper.SendCrashlyticsLog("stage 3");
        FabricHelper.SendCrashlyticsTest();
        assertEquals("user1", crashlytics.userId);
        assertEquals("device1", crashlytics.customKeys.get("deviceid"));
        assertEquals("stage 3", crashlytics.logs.get(crashlytics.logs.size() - 1));
        assertEquals("TestException", crashlytics.exceptions.get(crashlytics.exceptions.size() - 1).getMessage());
    }
}
