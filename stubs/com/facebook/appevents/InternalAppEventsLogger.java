/*
 * Stand-in for the Facebook SDK's internal app events logger (com.facebook.appevents): it logs each
 * event, its value and parameters under the tag "AppEvents", nothing more.
 */
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.Currency;

public class InternalAppEventsLogger {
    public InternalAppEventsLogger(Context context) {
    }

    public void logEventImplicitly(String eventName, Double valueToSum, Bundle parameters) {
        // Null parameters throw NullPointerException through text, and the event is only logged.
        Log.i(AppEventsLogger.TAG, eventName + " " + valueToSum + AppEventsLogger.text(parameters));
    }

    public void logPurchaseImplicitly(BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
        Log.i(AppEventsLogger.TAG, "fb_mobile_purchase " + purchaseAmount + " " + currency + AppEventsLogger.text(parameters));
    }
}
