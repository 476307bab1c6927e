/*
 * Drives the Facebook helper through each feature and checks three things: what reaches the game,
 * read back as logged calls; the dialogs it starts; and what it writes to the Graph store. Every
 * test begins signed out with an empty graph. Dialogs are answered by feeding a result intent back
 * to the activity, and idle() must run before that because the helper starts them from queued
 * tasks.
 */
package com.zalbetra.android.fb;

import static com.zalbetra.bi.TestHost.game;
import static com.zalbetra.bi.TestHost.idle;
import static com.zalbetra.bi.TestHost.logged;
import static com.zalbetra.bi.TestHost.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.appevents.AppEventsLogger;
import com.zalbetra.bi.BubbleIncredible;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FacebookHelperTest {
    private BubbleIncredible activity;

    @Before
    public void startSignedOut() {
        activity = start();
        // An installed app is signed; RequestLogin logs the signature's hash.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).signatures =
                new Signature[] {new Signature("0102")};
        // The current token and the graph map are both reached statically, so resetting them here
        // keeps one test's session and replies out of the next.
        AccessToken.setCurrentAccessToken(null);
        GraphRequest.graph.clear();
    }

    /**
     * Runs queued work, then takes the next activity started for a result and checks its action,
     * so a test fails here if the expected dialog was not opened.
     */
    private Intent dialog(String action) {
        idle();
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(action, intent.getAction());
        return intent;
    }

    /**
     * Sets a current token directly, skipping the login dialog, for tests that only need a
     * signed-in session.
     */
    private void signIn() {
        AccessToken.setCurrentAccessToken(new AccessToken("tok"));
    }

    @Test
    public void logsInAndOut() throws Exception {
        // The /me reply supplies the user id 1001 that the first login reports.
        GraphRequest.graph.put("/me", new JSONObject().put("id", "1001"));
        FacebookHelper.RequestLogin();
        shadowOf(activity).receiveResult(dialog("com.facebook.LOGIN"), Activity.RESULT_OK,
                new Intent().putExtra("access_token", "sec1"));
        idle();
        // The token is passed on to the game but must not appear anywhere in the helper's log.
        assertTrue(ShadowLog.getLogsForTag("FacebookHelper").stream().noneMatch(log -> log.msg.contains("sec1")));
        assertEquals(Arrays.asList("OnRespondedLogin(0, noe11rror, 1001, sec1)"), game());
        // 2 is the session state after login; after logout it reads 0 and the token reads "".
        assertEquals(2, FacebookHelper.GetSessionState());
        assertEquals("sec1", FacebookHelper.GetAccessToken());

        FacebookHelper.RequestLogin();
        // Logging in again while signed in reports the same token with an empty user id, without
        // the test answering a dialog.
        assertEquals(Arrays.asList("OnRespondedLogin(0, noe11rror, , sec1)"), game());

        FacebookHelper.RequestLogout();
        assertEquals(Arrays.asList("OnRespondedLogout()"), game());
        assertEquals(0, FacebookHelper.GetSessionState());
        assertEquals("", FacebookHelper.GetAccessToken());
    }

    @Test
    public void reportsLoginCancelErrorAndNoNetwork() throws Exception {
        FacebookHelper.RequestLogin();
        // A cancelled login dialog reports code 1004 with empty user id and token.
        shadowOf(activity).receiveResult(dialog("com.facebook.LOGIN"), Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList("OnRespondedLogin(1004, cancel, , )"), game());

        FacebookHelper.RequestLogin();
        // An OK result that carries an error extra still counts as a failure and reports code 1.
        shadowOf(activity).receiveResult(dialog("com.facebook.LOGIN"), Activity.RESULT_OK,
                new Intent().putExtra("error", "denied"));
        assertEquals(Arrays.asList("OnRespondedLogin(1, error, , )"), game());

        // With no active network, RequestLogin reports code 1005 and the next started activity is
        // not a login dialog.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        FacebookHelper.RequestLogin();
        assertEquals(Arrays.asList("OnRespondedLogin(1005, error, , )"), game());
        assertFalse("com.facebook.LOGIN".equals(shadowOf(activity).getNextStartedActivityForResult().intent.getAction()));
    }

    @Test
    public void logsAppEvents() {
        // Events collect in a static list, so it is cleared before counting.
        AppEventsLogger.events.clear();
        FacebookHelper.SendAppEvent("start");
        FacebookHelper.SendAppEventWithParams("level", "stage", "42");
        // A parameter value that is not a number adds no event: five sends produce four events,
        // and index 1 holds the 42 one.
        FacebookHelper.SendAppEventWithParams("level", "stage", "x");
        FacebookHelper.SendAppEventWithValue("score", 12.5);
        FacebookHelper.SendIAPEvent("gems", 2.5f, "EUR");
        FacebookHelper.ActivateApp(activity, "app1");
        idle();

        List<Bundle> events = AppEventsLogger.events;
        assertEquals(4, events.size());
        assertEquals("start", events.get(0).getString("_eventName"));
        // The numeric parameter is stored as an int, not as the string "42".
        assertEquals(42, events.get(1).getInt("stage"));
        assertEquals(12.5, events.get(2).getDouble("_valueToSum"), 0);
        assertEquals("fb_mobile_purchase", events.get(3).getString("_eventName"));
        assertEquals(2.5, events.get(3).getDouble("_valueToSum"), 0);
        assertEquals("EUR", events.get(3).getString("fb_currency"));
        assertEquals("app1", AppEventsLogger.activatedAppId);
    }

    @Test
    public void sendsRequests() throws Exception {
        // Line breaks are removed from the data, so "a\r\nb" arrives as "ab", and the comma list
        // "11,22" becomes two recipients.
        FacebookHelper.SendRequest("join", "Bubble", "a\r\nb", "11,22", "obj", "", 0);
        Intent send = dialog("com.facebook.GAME_REQUEST");
        assertEquals("ab", send.getStringExtra("data"));
        assertEquals(Arrays.asList("11", "22"), send.getStringArrayListExtra("to"));
        assertEquals("SEND", send.getStringExtra("action_type"));
        shadowOf(activity).receiveResult(send, Activity.RESULT_OK,
                new Intent().putExtra("request", "r1").putStringArrayListExtra("to", new ArrayList<>(Arrays.asList("a", "b"))));
        // On success the game gets result 1, an empty request id, the returned recipients joined
        // as "a,b", and userdata 0.
        assertEquals(Arrays.asList("OnRespondedSendRequest(1, , a,b, 0)"), game());

        // The last argument picks the action type: 0 gives SEND, 1 gives ASKFOR, and 2 sets none.
        FacebookHelper.SendRequest("life", "Bubble", "", "11", "obj", "", 1);
        Intent ask = dialog("com.facebook.GAME_REQUEST");
        assertEquals("ASKFOR", ask.getStringExtra("action_type"));
        shadowOf(activity).receiveResult(ask, Activity.RESULT_CANCELED, null);
        // A cancelled request dialog reports -1 with empty id and data.
        assertEquals(Arrays.asList("OnRespondedSendRequest(-1, , , 0)"), game());

        FacebookHelper.SendRequest("join", "Bubble", "", "", "obj", "", 0);
        // An empty recipient string gives an empty list, not a list holding one empty id.
        assertEquals(Arrays.asList(), dialog("com.facebook.GAME_REQUEST").getStringArrayListExtra("to"));

        FacebookHelper.SendRequest("invite", "Bubble", "", "11", "obj", "", 2);
        assertNull(dialog("com.facebook.GAME_REQUEST").getStringExtra("action_type"));
    }

    @Test
    public void sharesPosts() throws Exception {
        signIn();
        // SharePost writes the post to /me/feed and reports a closed dialog without the test
        // answering any dialog.
        FacebookHelper.SharePost("name", "caption", "text", "pic", "http://bi/link", "", "", 0);
        assertEquals(Arrays.asList("OnRespondedClosedDialog()"), game());
        assertEquals("http://bi/link", GraphRequest.graph.get("/me/feed").getString("link"));

        // SharePost2 opens the share dialog instead and reports the close only after its result
        // comes back.
        FacebookHelper.SharePost2("http://bi/link", "");
        Intent share = dialog("com.facebook.SHARE");
        assertEquals("http://bi/link", share.getStringExtra("link"));
        shadowOf(activity).receiveResult(share, Activity.RESULT_OK, new Intent());
        assertEquals(Arrays.asList("OnRespondedClosedDialog()"), game());
    }

    @Test
    public void reportsInvitableFriends() throws Exception {
        signIn();
        GraphRequest.graph.put("/me/invitable_friends", new JSONObject("{data:[{id:'t1',name:'Ann',"
                + "picture:{data:{url:'http://p/1'}}},{name:'NoId'},{id:'t2',name:'Bob'}]}"));
        FacebookHelper.RequestGetInvitableList();
        assertEquals(Arrays.asList("OnRespondedGetInvitableList(1, [t1|Ann|http://p/1, t2|Bob|])"), game());
    }

    @Test
    public void getsAndRemovesAppRequests() throws Exception {
        signIn();
        // Only r1 has from and to objects that both carry an id and a name; each other entry lacks
        // a from name, a to name or the whole to object, and none of them reaches the game.
        GraphRequest.graph.put("/me/apprequests", new JSONObject("{data:["
                + "{id:'r1',created_time:100,message:'hi',data:'d',from:{id:'f1',name:'Fay'},to:{id:'me',name:'Me'}},"
                + "{id:'r2',created_time:101,message:'hi',from:{id:'f2'}},"
                + "{id:'r3',created_time:102,message:'hi',from:{id:'f3',name:'Gus'},to:{id:'me'}},"
                + "{id:'r4',created_time:103,message:'hi',from:{id:'f4',name:'Hal'}}]}"));
        FacebookHelper.RequestGetAppRequests();
        // Each request is shown as id|created_time|from id|from name|to id|to name|message|data.
        assertEquals(Arrays.asList("OnRespondedGetAppRequest(1, [r1|100|f1|Fay|me|Me|hi|d])"), game());

        List<ResponseData.AppRequest> received = new ArrayList<>();
        // The callback overload hands the same filtered list to Java code instead of the game;
        // idle lets the reply arrive before the check.
        FacebookHelper.RequestGetAppRequests(AccessToken.getCurrentAccessToken(), received::addAll);
        idle();
        assertEquals(1, received.size());
        assertEquals("Fay", received.get(0).getFrom_name());

        // The request is present in the graph beforehand, so its absence afterwards shows the
        // delete reached it.
        GraphRequest.graph.put("/r1", new JSONObject());
        FacebookHelper.RequestRemoveAppRequest("r1");
        idle();
        assertFalse(GraphRequest.graph.containsKey("/r1"));
    }

    @Test
    public void postsOpenGraphAndRetriesFailures() throws Exception {
        signIn();
        FacebookHelper.RequestPostWithOpenGraph("me/bi:clear", "stage", "http://bi/stage/3");
        idle();
        assertEquals("http://bi/stage/3", GraphRequest.graph.get("me/bi:clear").getString("stage"));

        // Without a token every attempt fails, and each one logs "Execute OpenGraphTask", so the
        // count is the first try plus MAX_RETRY retries.
        AccessToken.setCurrentAccessToken(null);
        // Reading the log clears it, so the count below covers only this request's attempts.
        logged("FacebookHelper");
        FacebookHelper.RequestPostWithOpenGraph("me/bi:clear", "stage", "http://bi/stage/4");
        assertEquals(1 + FacebookHelper.PostWithOpenGraph.MAX_RETRY,
                logged("FacebookHelper").stream().filter("Execute OpenGraphTask"::equals).count());
    }
}
