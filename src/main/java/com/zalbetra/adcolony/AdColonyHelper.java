/*
 * Wraps the AdColony SDK so native code can show one interstitial ad at a time and be told about
 * rewards and closed ads. Init configures the SDK with one zone. It also registers a reward
 * listener that passes the reward name and amount to native code, and builds the interstitial
 * listener that stores each filled ad in the shared _ad field. onResume asks for an ad when none
 * usable is held, and Show plays _ad on the UI thread and then clears it. Init must run first,
 * since the other methods read the fields it sets.
 */
package com.zalbetra.adcolony;

import android.app.Activity;
import android.util.Log;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;
import com.adcolony.sdk.AdColonyZone;

public class AdColonyHelper {

    public static final String TAG = "AdColonyHelper";

    private static Activity _activity;
    private static String _app_id, _zone_id;
    private static AdColonyAppOptions _app_options;
    private static AdColonyAdOptions _ad_options;
    private static AdColonyInterstitialListener _listener;
    private static AdColonyInterstitial _ad;

    /**
     * True while a loaded ad that has not expired is held.
     */
    public static boolean IsReadied(String id) {
        return _ad != null && !_ad.isExpired();
    }

    public static void onResume() {
        // Asks only when nothing usable is held, so resuming never throws away a ready ad.
        if(_ad == null || _ad.isExpired()){
            AdColony.requestInterstitial(_zone_id, _listener, _ad_options);
        }
    }

    public static void Init(Activity activity, String appID,
            String zoneID, String userID) {
        Log.d(TAG, "Init");
        _activity = activity;
        _zone_id = zoneID;
        _app_id = appID;
        try {
            // These options go with every request, turning on the SDK's confirmation and results
            // dialogs.
            _ad_options = new AdColonyAdOptions()
            .enableConfirmationDialog(true)
            .enableResultsDialog(true);
            _app_options = new AdColonyAppOptions();
            AdColony.configure(activity, _app_options , _app_id, _zone_id);
            Log.d(TAG, "Init2");

            AdColony.setRewardListener(new AdColonyRewardListener() {
                @Override
                public void onReward(AdColonyReward reward) {

                    Log.d(TAG, "onReward");
                    // Reward name and amount go straight to native code.
                    onAdColonyRewarded(reward.getRewardName(), reward.getRewardAmount());
                }
            });

            _listener = new AdColonyInterstitialListener() {

                @Override
                public void onRequestFilled(AdColonyInterstitial ad) {
                    // IsReadied and Show read this field.
                    _ad = ad;
                    Log.d(TAG, "onRequestFilled");
                }

                @Override
                public void onRequestNotFilled(AdColonyZone zone) {
                    // Nothing is retried here; _ad stays as it was until the next onResume or
                    // onExpiring asks again.
                    Log.d(TAG, "onRequestNotFilled");
                }

                @Override
                public void onOpened(AdColonyInterstitial ad) {
                    Log.d(TAG, "onOpened");
                }

                @Override
                public void onClosed(AdColonyInterstitial ad) {
                    Log.d(TAG, "onClosed");
                    onAdColonyHided();
                }

                @Override
                public void onExpiring(AdColonyInterstitial ad) {
                    // Passing this listener makes the replacement ad land in _ad like the first
                    // one.
                    AdColony.requestInterstitial(_zone_id, this, _ad_options);
                    Log.d(TAG, "onExpiring");
                }

            };


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean Show(String id) {
        try {
            // The show runs later on the UI thread, so true only means the task was posted, not
            // that an ad played.
            _activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    try {
                        _ad.show();
                        // A shown ad is used up, so the next onResume requests a fresh one.
                        _ad = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Native methods have their bodies in the loaded native library and are called from the
     * listeners above.
     */
    public static native void onAdColonyHided();

    public static native void onAdColonyRewarded(String id, int amount);

}
