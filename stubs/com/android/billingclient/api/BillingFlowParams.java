/*
 * Stand-in for Play Billing's purchase flow request (com.android.billingclient.api, obfuscated names).
 */
package com.android.billingclient.api;

public final class BillingFlowParams {
    final SkuDetails skuDetails;

    private BillingFlowParams(SkuDetails skuDetails) {
        this.skuDetails = skuDetails;
    }

    /** newBuilder */
    public static Builder l() {
        return new Builder();
    }

    public static final class Builder {
        private SkuDetails skuDetails;

        /** setSkuDetails */
        public Builder a(SkuDetails skuDetails) {
            this.skuDetails = skuDetails;
            return this;
        }

        /** build */
        public BillingFlowParams a() {
            // Builds even with no SkuDetails set, where the Play Billing library's build throws.
            return new BillingFlowParams(skuDetails);
        }
    }
}
