/*
 * Stand-in for Play Billing's client (com.android.billingclient.api, obfuscated names as the app
 * calls them). Google Play's billing service is not here, so this plays a store that holds no
 * products and ends every purchase flow unpaid (user canceled), until a test's own call says
 * otherwise: addProduct, nextFlow, own, setPurchaseState, failNextQuery.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class BillingClient {
    static final int OK = 0;
    static final int USER_CANCELED = 1;
    static final int ITEM_NOT_OWNED = 8;

    private static final Map<String, SkuDetails> products = new HashMap<String, SkuDetails>();
    /** Owned purchases by product type ("inapp", "subs"). */
    private static final Map<String, List<Purchase>> owned = new HashMap<String, List<Purchase>>();
    private static BillingResult nextFlowResult;
    private static int nextFlowState;
    private static BillingResult nextQueryFailure;
    private static int orders;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** The store gets this product. */
    public static void addProduct(SkuDetails details) {
        products.put(details.a(), details);
    }

    /** The next purchase flow ends with code 0 and a purchase in this state (1 purchased, 2 pending). */
    public static void nextFlow(int purchaseState) {
        nextFlowResult = new BillingResult(OK, "");
        nextFlowState = purchaseState;
    }

    /** The next purchase flow ends with this error. */
    public static void nextFlow(int responseCode, String debugMessage) {
        nextFlowResult = new BillingResult(responseCode, debugMessage);
    }

    /** The next queryPurchases fails with this error. */
    public static void failNextQuery(int responseCode, String debugMessage) {
        nextQueryFailure = new BillingResult(responseCode, debugMessage);
    }

    /** Makes a purchase of the product, with order id, token, time, JSON and signature, and owns it. */
    public static Purchase own(String sku, String type, int purchaseState) {
        try {
            orders++;
            JSONObject json = new JSONObject()
                    .put("orderId", "GPA.0000-" + orders)
                    .put("packageName", "com.selravik.coinfarm")
                    .put("productId", sku)
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", purchaseState)
                    .put("purchaseToken", UUID.randomUUID().toString())
                    .put("autoRenewing", type.equals("subs"));
            String text = json.toString();
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"));
            Purchase purchase = new Purchase(text, Base64.encodeToString(digest, Base64.NO_WRAP));
            owned(type).add(purchase);
            return purchase;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The owned purchase of this product gets the state, as when a pending payment goes through. */
    public static void setPurchaseState(String sku, int purchaseState) throws Exception {
        for (List<Purchase> list : owned.values()) {
            for (int i = 0; i < list.size(); i++) {
                Purchase old = list.get(i);
                if (old.c().equals(sku)) {
                    String json = new JSONObject(old.h()).put("purchaseState", purchaseState).toString();
                    list.set(i, new Purchase(json, old.i()));
                }
            }
        }
    }

    public static List<Purchase> owned(String type) {
        if (!owned.containsKey(type)) {
            owned.put(type, new ArrayList<Purchase>());
        }
        return owned.get(type);
    }

    /** newBuilder */
    public static Builder a(Context context) {
        return new Builder();
    }

    /** isReady */
    public boolean a() {
        return ready;
    }

    /** endConnection */
    public void b() {
        ready = false;
    }

    /** startConnection */
    public void a(BillingClientStateListener stateListener) {
        // Setup finishes inside this call with code 0, and the listener is never told of a
        // disconnect; the Play Billing library connects to its service asynchronously, can report
        // an error code, and may later call onBillingServiceDisconnected.
        ready = true;
        stateListener.onBillingSetupFinished(new BillingResult(OK, ""));
    }

    /** isFeatureSupported */
    public BillingResult a(String feature) {
        // Every feature is reported supported here, whatever the argument; the library answers per
        // feature and can return FEATURE_NOT_SUPPORTED.
        return new BillingResult(OK, "");
    }

    /** querySkuDetailsAsync: the listed products of the asked type that the store holds. */
    public void a(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        // The listener runs synchronously, before this method returns, and consumeAsync below does
        // the same; in the library the response arrives later on the main thread.
        List<SkuDetails> found = new ArrayList<SkuDetails>();
        for (String sku : params.skus) {
            SkuDetails details = products.get(sku);
            if (details != null && details.c().equals(params.type)) {
                found.add(details);
            }
        }
        responseListener.onSkuDetailsResponse(new BillingResult(OK, ""), found);
    }

    /** consumeAsync: the purchase with that token is no longer owned. */
    public void a(ConsumeParams params, ConsumeResponseListener responseListener) {
        for (List<Purchase> list : owned.values()) {
            for (Purchase purchase : list) {
                if (purchase.e().equals(params.purchaseToken)) {
                    list.remove(purchase);
                    responseListener.onConsumeResponse(new BillingResult(OK, ""), params.purchaseToken);
                    return;
                }
            }
        }
        responseListener.onConsumeResponse(new BillingResult(ITEM_NOT_OWNED, "Item not owned"), params.purchaseToken);
    }

    /** launchBillingFlow: the flow ends, on the main looper, as the store was told; unpaid by default. */
    public BillingResult a(Activity activity, final BillingFlowParams params) {
        final BillingResult result = nextFlowResult != null ? nextFlowResult : new BillingResult(USER_CANCELED, "User canceled");
        final int state = nextFlowState;
        nextFlowResult = null;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (result.a() != OK) {
                    listener.onPurchasesUpdated(result, null);
                    return;
                }
                List<Purchase> purchases = new ArrayList<Purchase>();
                purchases.add(own(params.skuDetails.a(), params.skuDetails.c(), state));
                listener.onPurchasesUpdated(result, purchases);
            }
        });
        return new BillingResult(OK, "");
    }

    /** queryPurchases: the owned purchases of that type. */
    public Purchase.PurchasesResult b(String type) {
        if (nextQueryFailure != null) {
            BillingResult failure = nextQueryFailure;
            nextQueryFailure = null;
            return new Purchase.PurchasesResult(failure, null);
        }
        return new Purchase.PurchasesResult(new BillingResult(OK, ""), new ArrayList<Purchase>(owned(type)));
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        /** enablePendingPurchases */
        public Builder a() {
            // Does nothing here; in the library, build() throws IllegalArgumentException unless
            // enablePendingPurchases was called, and also when no listener was set.
            return this;
        }

        /** setListener */
        public Builder a(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /** build */
        public BillingClient b() {
            return new BillingClient(listener);
        }
    }
}
