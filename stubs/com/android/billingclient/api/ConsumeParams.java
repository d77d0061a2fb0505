/*
 * Stand-in for Play Billing's consume request (com.android.billingclient.api, obfuscated names).
 */
package com.android.billingclient.api;

public final class ConsumeParams {
    final String purchaseToken;

    private ConsumeParams(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    /** newBuilder */
    public static Builder c() {
        return new Builder();
    }

    public static final class Builder {
        private String purchaseToken;

        /** setPurchaseToken */
        public Builder a(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        /** build */
        public ConsumeParams a() {
            // Accepts a null token, where Play Billing's build throws when none is set.
            return new ConsumeParams(purchaseToken);
        }
    }
}
