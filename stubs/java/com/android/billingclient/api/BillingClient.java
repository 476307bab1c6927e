// Stand-in for the Play billing service, which can't be reached here: every connection answers
// that billing is unavailable, so nothing is ever paid for.
package com.android.billingclient.api;

import android.content.Context;

public class BillingClient {
    public static final int BILLING_UNAVAILABLE = 3;

    public interface BillingClientStateListener {
        void onBillingSetupFinished(int responseCode);
    }

    public BillingClient(Context context) {
    }

    public void startConnection(BillingClientStateListener listener) {
        listener.onBillingSetupFinished(BILLING_UNAVAILABLE);
    }
}
