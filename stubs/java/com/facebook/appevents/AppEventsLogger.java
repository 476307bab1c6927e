// Stand-in for the Facebook SDK's AppEventsLogger (the app-events service can't be reached here):
// it keeps each event logged, as its parameters with "_eventName" and, where given, "_valueToSum",
// and the app id that logging was activated for.
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

public class AppEventsLogger {
    public static final List<Bundle> events = new ArrayList<>();
    public static String activatedAppId;

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public static void activateApp(Application application, String applicationId) {
        activatedAppId = applicationId;
    }

    public void logEvent(String eventName) {
        logEvent(eventName, null);
    }

    public void logEvent(String eventName, Bundle parameters) {
        Bundle event = parameters == null ? new Bundle() : new Bundle(parameters);
        event.putString("_eventName", eventName);
        events.add(event);
    }

    public void logEvent(String eventName, double valueToSum) {
        Bundle parameters = new Bundle();
        parameters.putDouble("_valueToSum", valueToSum);
        logEvent(eventName, parameters);
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency) {
        Bundle parameters = new Bundle();
        parameters.putDouble("_valueToSum", purchaseAmount.doubleValue());
        parameters.putString("fb_currency", currency.getCurrencyCode());
        logEvent("fb_mobile_purchase", parameters);
    }
}
