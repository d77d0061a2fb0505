/*
 * Stand-in for Play Billing's product query (com.android.billingclient.api, obfuscated names).
 */
package com.android.billingclient.api;

import java.util.List;

public final class SkuDetailsParams {
    final List<String> skus;
    final String type;

    private SkuDetailsParams(List<String> skus, String type) {
        this.skus = skus;
        this.type = type;
    }

    /** newBuilder */
    public static Builder d() {
        return new Builder();
    }

    public static final class Builder {
        private List<String> skus;
        private String type;

        /** setSkusList */
        public Builder a(List<String> skus) {
            this.skus = skus;
            return this;
        }

        /** setType */
        public Builder a(String type) {
            this.type = type;
            return this;
        }

        /** build */
        public SkuDetailsParams a() {
            // Builds with no SKU list or type, where Play Billing's build throws if either is
            // missing.
            return new SkuDetailsParams(skus, type);
        }
    }
}
