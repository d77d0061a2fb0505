/*
 * Stand-in for Play Billing's product details (com.android.billingclient.api, obfuscated names),
 * read from the product's JSON as the library does.
 */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    private final JSONObject json;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        json = new JSONObject(jsonSkuDetails);
    }

    /** sku */
    public String a() {
        return json.optString("productId");
    }

    /** type: "inapp" or "subs" */
    public String c() {
        return json.optString("type");
    }

    /** price text */
    public String d() {
        return json.optString("price");
    }

    /** price in micros */
    public long e() {
        return json.optLong("price_amount_micros");
    }

    /** currency code */
    public String f() {
        return json.optString("price_currency_code");
    }

    /** title */
    public String g() {
        return json.optString("title");
    }

    /** description */
    public String h() {
        return json.optString("description");
    }

    /** subscription period */
    public String i() {
        return json.optString("subscriptionPeriod");
    }

    /** free trial period */
    public String j() {
        return json.optString("freeTrialPeriod");
    }

    /** introductory price in micros */
    public long k() {
        return json.optLong("introductoryPriceAmountMicros");
    }

    /** introductory price cycles */
    public String l() {
        return json.optString("introductoryPriceCycles");
    }
}
