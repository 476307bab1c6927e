package com.zalbetra.android.billing;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingClient;

public class BillingHelper {
	private static String TAG = "BillingHelper";

	private static Activity _activity;
	private static String _public_key;
	private static BillingClient _client;

	/**
	 * Keeps the activity and the licence key, then connects to the billing service. The outcome
	 * is only logged.
	 */
	public static void StartUp(Activity activity, String publicKey) {
		_activity = activity;
		_public_key = publicKey;
		_client = new BillingClient(activity);
		_client.startConnection(new BillingClient.BillingClientStateListener() {
			@Override
			public void onBillingSetupFinished(int responseCode) {
				Log.d(TAG, "billing setup finished : " + responseCode);
			}
		});
	}
}
