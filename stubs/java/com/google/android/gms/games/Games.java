// Stand-in for Google Play Games (the service can't be reached here). It keeps the player signed
// in on this device, which a run sets, and the achievements and scores submitted; the achievements
// and leaderboards screens are activities that the host starts.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class Games {
    public static final Api API = new Api();

    /** The player signed in to Play Games on this device, or null. */
    public static Player signedInPlayer;

    public static void signOut(GoogleApiClient client) {
        connected(client);
        signedInPlayer = null;
    }

    private static void connected(GoogleApiClient client) {
        if (!client.isConnected())
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
    }

    public static class Players {
        public static Player getCurrentPlayer(GoogleApiClient client) {
            connected(client);
            return signedInPlayer;
        }
    }

    public static class Achievements {
        public static final Set<String> unlocked = new HashSet<>();
        public static final Map<String, Integer> steps = new HashMap<>();

        public static void unlock(GoogleApiClient client, String id) {
            connected(client);
            unlocked.add(id);
        }

        public static void increment(GoogleApiClient client, String id, int numSteps) {
            connected(client);
            steps.merge(id, numSteps, Integer::sum);
        }

        public static void incrementImmediate(GoogleApiClient client, String id, int numSteps) {
            increment(client, id, numSteps);
        }

        public static Intent getAchievementsIntent(GoogleApiClient client) {
            connected(client);
            return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
        }
    }

    public static class Leaderboards {
        public static final Map<String, Long> scores = new HashMap<>();

        public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            connected(client);
            scores.put(leaderboardId, score);
        }

        public static Intent getAllLeaderboardsIntent(GoogleApiClient client) {
            connected(client);
            return new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS");
        }
    }
}
