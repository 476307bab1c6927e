/*
 * Robolectric tests of the Play Games sign-in helper and GameCenter, run against the Games and
 * GoogleApiClient stubs. Each test starts the host activity and clears the helper's static
 * instance and the device's player, then drives sign-in. A connect is posted to the main looper.
 * It succeeds when Games.signedInPlayer is set; otherwise it launches a sign-in resolution, whose
 * result the test feeds back through onActivityResult. Messages the helper sends to the game are
 * read back with game() and compared as formatted strings.
 */
package com.zalbetra.googleplay;

import static com.zalbetra.bi.TestHost.game;
import static com.zalbetra.bi.TestHost.idle;
import static com.zalbetra.bi.TestHost.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.zalbetra.bi.BubbleIncredible;
import com.zalbetra.bi.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GooglePlayHelperTest {
    private BubbleIncredible activity;

    /**
     * Reflection sets the static _helper to null, so an Init from an earlier test cannot carry
     * over; the device's player is cleared for the same reason.
     */
    @Before
    public void startWithoutInit() throws Exception {
        activity = start();
        Field helper = GooglePlayHelper.class.getDeclaredField("_helper");
        helper.setAccessible(true);
        helper.set(null, null);
        Games.signedInPlayer = null;
    }

    /** The host's answer to the sign-in resolution that the helper started. */
    private void resolve(int resultCode) {
        // Runs pending main-looper work first, so the failed connect has launched its resolution
        // before that resolution's request code is read.
        idle();
        // Answers with the request code of the last intent sender started, which is the
        // resolution's, and with no data.
        activity.onActivityResult(shadowOf(activity).getLastIntentSenderRequest().requestCode, resultCode, null);
    }

    private void signIn() {
        GooglePlayHelper.Init(activity, GooglePlayHelper.CLIENT_GAMES, true);
        Games.signedInPlayer = new Player("p1", "Pat", Uri.parse("http://icon/p1"));
        GooglePlayHelper.SignIn();
        idle();
    }

    @Test
    public void signsInThroughResolution() {
        // Before Init there is nothing to sign in with, so no resolution is started.
        GooglePlayHelper.SignIn();
        idle();
        assertNull(shadowOf(activity).getLastIntentSenderRequest());

        List<String> after = new ArrayList<>();
        GooglePlayHelper.Init(activity, GooglePlayHelper.CLIENT_GAMES, true);
        GooglePlayHelper.SignInWithAfterFunc(() -> after.add("ran"));
        // No player is signed in yet, so the posted connect fails and starts the resolution; the
        // player set next is what the retried connection finds.
        idle();
        Games.signedInPlayer = new Player("p1", "Pat", Uri.parse("http://icon/p1"));
        resolve(Activity.RESULT_OK);
        // The fields are code, status, player id, name and icon URI.
        assertEquals(Arrays.asList("OnRespondedGameCenterInit(0, success, p1, Pat, http://icon/p1)"), game());
        assertEquals(Arrays.asList("ran"), after);
        assertTrue(GooglePlayHelper.IsSignedIn());

        GooglePlayHelper.SignIn();
        idle();
        // The after function ran once and is not run again by a later sign-in.
        assertEquals(1, after.size());

        GooglePlayHelper.SignOut();
        assertFalse(GooglePlayHelper.IsSignedIn());
        // Discards the messages so far, so the next check sees only those from the cancelled
        // sign-in.
        game();
        GooglePlayHelper.SignIn();
        resolve(Activity.RESULT_CANCELED);
        // A cancelled resolution reports 13, with every other field empty.
        assertEquals(Arrays.asList("OnRespondedGameCenterInit(13, , , , )"), game());
        assertFalse(GooglePlayHelper.IsSignedIn());
    }

    @Test
    public void gameCenterFollowsSignIn() {
        GooglePlayHelper.Init(activity, GooglePlayHelper.CLIENT_GAMES, true);
        Games.signedInPlayer = new Player("p1", "Pat", Uri.parse("http://icon/p1"));
        // The player is already set, so the connect that start posts succeeds without a
        // resolution.
        GameCenter.getInstance().start();
        idle();
        assertTrue(GameCenter.getInstance().isLogin());
        assertEquals("p1", GameCenter.getInstance().getPlayerID());

        GameCenter.getInstance().logout();
        assertFalse(GameCenter.getInstance().isLogin());
        assertEquals("", GameCenter.getInstance().getPlayerID());

        game();
        // A null icon URI comes out as an empty last field.
        Games.signedInPlayer = new Player("p2", "Pat", null);
        GooglePlayHelper.SignIn();
        assertEquals(Arrays.asList("OnRespondedGameCenterInit(0, success, p2, Pat, )"), game());
    }

    @Test
    public void keepsAndSendsAchievements() {
        GooglePlayHelper.SetAchievementState("first", false);
        assertFalse(GooglePlayHelper.IsAchievementUnlocked("first"));

        GooglePlayHelper.Init(activity, GooglePlayHelper.CLIENT_GAMES, true);
        // Before sign-in, neither call reaches the Games stub.
        GooglePlayHelper.UnlockAchievement("first");
        GooglePlayHelper.IncrementAchievement("combo", 2);
        assertFalse(Games.Achievements.unlocked.contains("first"));
        assertNull(Games.Achievements.steps.get("combo"));

        signIn();
        GooglePlayHelper.UnlockAchievement("first");
        assertTrue(Games.Achievements.unlocked.contains("first"));
        assertTrue(GooglePlayHelper.IsAchievementUnlocked("first"));
        GooglePlayHelper.IncrementAchievement("combo", 2);
        GooglePlayHelper.IncrementImmediateAchievement("combo", 3);
        // Both increments add into one count: 2 + 3 = 5.
        assertEquals(5, (int) Games.Achievements.steps.get("combo"));

        GooglePlayHelper.ShowAchievement();
        assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS",
                shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void submitsScoreAndShowsRanking() {
        signIn();
        GameCenter.getInstance().updateScore(1200);
        // The score goes to the leaderboard whose id is the leaderboard_ranking string resource.
        assertEquals(1200L, (long) Games.Leaderboards.scores.get(activity.getString(R.string.leaderboard_ranking)));

        GameCenter.getInstance().showRanking();
        assertEquals("com.google.android.gms.games.VIEW_LEADERBOARDS",
                shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }
}
