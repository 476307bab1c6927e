/*
 * Checks the rewarded-ad cycle for one zone. The zone is ready only after a reward exists and
 * onResume has run. Showing it passes the reward and then the hide to the game, in that order.
 * After a show, the zone must be readied again before the next one.
 */
package com.zalbetra.adcolony;

import static com.zalbetra.bi.TestHost.game;
import static com.zalbetra.bi.TestHost.idle;
import static com.zalbetra.bi.TestHost.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyReward;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdColonyHelperTest {
    @Test
    public void showsAdAndHandsOnReward() {
        AdColonyHelper.Init(start(), "app", "zone1", "user");
        assertFalse(AdColonyHelper.IsReadied("zone1"));

        // The reward is registered before onResume so that the readiness check run from the main
        // looper finds it.
        AdColony.rewards.put("zone1", new AdColonyReward("coins", 5));
        AdColonyHelper.onResume();
        idle();
        assertTrue(AdColonyHelper.IsReadied("zone1"));

        assertTrue(AdColonyHelper.Show("zone1"));
        assertEquals(Arrays.asList("onAdColonyRewarded(coins, 5)", "onAdColonyHided()"), game());
        assertFalse(AdColonyHelper.IsReadied("zone1"));

        // A second resume makes the same zone showable again with the same reward.
        AdColonyHelper.onResume();
        idle();
        assertTrue(AdColonyHelper.Show("zone1"));
        assertEquals(Arrays.asList("onAdColonyRewarded(coins, 5)", "onAdColonyHided()"), game());
    }
}
