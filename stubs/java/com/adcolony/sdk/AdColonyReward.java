// Stand-in for the AdColony SDK's reward: what a zone's ad gives once watched.
package com.adcolony.sdk;

public class AdColonyReward {
    private final String mName;
    private final int mAmount;

    public AdColonyReward(String name, int amount) {
        mName = name;
        mAmount = amount;
    }

    public String getRewardName() {
        return mName;
    }

    public int getRewardAmount() {
        return mAmount;
    }
}
