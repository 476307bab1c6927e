/*
 * Sends analytics events to the AppsFlyer SDK. Init sets up and starts the SDK and keeps the
 * context that every logEvent call uses, so it must run first. SendEvent sends a named event with
 * a one-entry map, and SendIAPEvent sends a purchase event. Errors are logged, not thrown.
 */
package com.zalbetra.android.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerHelper {
	private static String TAG = "AppsFlyerHelper";
	
	private static Context CONTEXT;
	private static String DEVKEY = "YOUR_APPSFLYER_DEV_KEY";
	public static void Init(Application application, Context context) {
		CONTEXT = context;
		AppsFlyerLib.getInstance().init(DEVKEY, null, application);
		AppsFlyerLib.getInstance().start(application);
    }
	public static void SendEvent(String event_name, String value) {
    	Log.d(TAG, "SendEvent, eventname : " + event_name + ", value : " + value);
    	try{
    		Map<String, Object> eventValue = new HashMap<String, Object>();
        	// For example, SendEvent("level", "3") sends event "level" with the map {level: "3"}.
        	eventValue.put(event_name, value);
    		AppsFlyerLib.getInstance().logEvent(CONTEXT, event_name, eventValue);
    	}
    	catch(Exception x)
    	{
    		Log.d(TAG, x.toString());
    	}
		
	}
	public static void SendIAPEvent(String product_name, String price) {
    	Log.d(TAG, "SendIAPEvent, product_name : " + product_name + ", price : " + price);
    	try{
    		Map<String, Object> eventValue = new HashMap<String, Object>();
        	// The price is sent as the string it arrives as, with the currency fixed to USD.
        	eventValue.put("af_revenue", price);
        	eventValue.put("af_content_type", "bi");
        	eventValue.put("af_content_id", product_name);
        	eventValue.put("af_currency","USD");
    		AppsFlyerLib.getInstance().logEvent(CONTEXT, "af_purchase", eventValue);
    	}
    	catch(Exception x)
    	{
    		Log.d(TAG, x.toString());
    	}
		
	}	
}
