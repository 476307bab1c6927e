// Stand-in for the AdColony SDK (the ad service can't be reached here): a request in a zone given
// to configure is filled, any other is not. A run sets the reward that a zone's ads give.
package com.adcolony.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdColony {
    public static final Map<String, AdColonyReward> rewards = new HashMap<>();
    static AdColonyRewardListener rewardListener;
    private static List<String> sZones = Arrays.asList();

    public static boolean configure(Activity activity, AdColonyAppOptions options, String appId, String... zoneIds) {
        sZones = Arrays.asList(zoneIds);
        return true;
    }

    public static boolean setRewardListener(AdColonyRewardListener listener) {
        rewardListener = listener;
        return true;
    }

    /** Answers later on the main thread, as the SDK does. */
    public static boolean requestInterstitial(final String zoneId, final AdColonyInterstitialListener listener,
                                              AdColonyAdOptions options) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (sZones.contains(zoneId))
                    listener.onRequestFilled(new AdColonyInterstitial(zoneId, listener));
                else
                    listener.onRequestNotFilled(new AdColonyZone());
            }
        });
        return true;
    }
}
