/*
 * Stand-in for Play Billing's purchase (com.android.billingclient.api, obfuscated names), read from
 * its original JSON as the library does.
 */
package com.android.billingclient.api;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    private final String originalJson;
    private final String signature;
    private final JSONObject json;

    public Purchase(String originalJson, String signature) throws JSONException {
        this.originalJson = originalJson;
        this.signature = signature;
        this.json = new JSONObject(originalJson);
    }

    /** orderId */
    public String a() {
        return json.optString("orderId");
    }

    /** packageName */
    public String b() {
        return json.optString("packageName");
    }

    /** sku */
    public String c() {
        return json.optString("productId");
    }

    /** purchaseTime */
    public long d() {
        return json.optLong("purchaseTime");
    }

    /** purchaseToken */
    public String e() {
        return json.optString("purchaseToken");
    }

    /** purchaseState: 1 purchased, 2 pending */
    public int f() {
        // Returns the raw purchaseState, or 0 when the key is absent; the library reads a JSON
        // value of 4 as pending (2) and any other or missing value as purchased (1).
        return json.optInt("purchaseState");
    }

    /** isAutoRenewing */
    public boolean g() {
        return json.optBoolean("autoRenewing");
    }

    /** originalJson */
    public String h() {
        return originalJson;
    }

    /** signature */
    public String i() {
        return signature;
    }

    public static class PurchasesResult {
        private final BillingResult billingResult;
        private final List<Purchase> purchases;

        public PurchasesResult(BillingResult billingResult, List<Purchase> purchases) {
            this.billingResult = billingResult;
            this.purchases = purchases;
        }

        /** billingResult */
        public BillingResult a() {
            return billingResult;
        }

        /** responseCode */
        public int b() {
            return billingResult.a();
        }

        /** purchases */
        public List<Purchase> c() {
            return purchases;
        }
    }
}
