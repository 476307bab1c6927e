// Stand-in for the AdColony SDK's interstitial: show opens the ad, gives the zone's reward, if a
// run set one, and closes it. Ads here never expire, but a shown ad is used up.
package com.adcolony.sdk;

public class AdColonyInterstitial {
    private final String mZoneId;
    private final AdColonyInterstitialListener mListener;
    private boolean mShown;

    AdColonyInterstitial(String zoneId, AdColonyInterstitialListener listener) {
        mZoneId = zoneId;
        mListener = listener;
    }

    public boolean isExpired() {
        return false;
    }

    public boolean show() {
        if (mShown)
            return false;
        mShown = true;
        mListener.onOpened(this);
        AdColonyReward reward = AdColony.rewards.get(mZoneId);
        if (reward != null && AdColony.rewardListener != null)
            AdColony.rewardListener.onReward(reward);
        mListener.onClosed(this);
        return true;
    }
}
