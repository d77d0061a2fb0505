/*
 * Stand-in for Play Billing's result (com.android.billingclient.api, obfuscated names as the app
 * calls them); Google Play's billing service is not here.
 */
package com.android.billingclient.api;

public final class BillingResult {
    private final int responseCode;
    private final String debugMessage;

    public BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    /** responseCode: 0 OK, 1 user canceled */
    public int a() {
        return responseCode;
    }

    /** debugMessage */
    public String b() {
        return debugMessage;
    }
}
