/*
 * Covers Play Billing purchases through PaymentClass and the bridge. product registers a
 * SkuDetails with BillingClient. GetOnlineList must list a product before callPay can buy it,
 * which is why pay always calls it first. nextFlow sets how the next purchase ends, and the reply,
 * the owned purchases, the activity preferences and the AppEvents log are then checked.
 */
package com.selravik.coinfarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PaymentClassTest {
    static SkuDetails product(String sku, String type, String trial) throws Exception {
        // Every product costs $0.99, so price_amount_micros is 990000, which the purchase event
        // logs as 0.99 USD.
        SkuDetails details = new SkuDetails(new JSONObject().put("productId", sku).put("type", type).put("price", "$0.99")
                .put("price_amount_micros", 990000).put("price_currency_code", "USD").put("title", sku)
                .put("description", "d").put("subscriptionPeriod", "P1M").put("freeTrialPeriod", trial).toString());
        BillingClient.addProduct(details);
        return details;
    }

    static JSONObject pay(String sku) throws Exception {
        // The list holds just this product, with an empty subIds array.
        PaymentClass.GetOnlineList(new JSONObject().put("ids", new org.json.JSONArray().put(sku)).put("subIds", new org.json.JSONArray()).toString());
        PaymentClass.callPay(new JSONObject().put("productId", sku).toString());
        return Game.lastReply();
    }

    static List<String> ownedSkus(String type) {
        List<String> skus = new java.util.ArrayList<String>();
        for (Purchase purchase : BillingClient.owned(type)) {
            // Lists purchase.c() for each purchase BillingClient.owned gives for the type.
            skus.add(purchase.c());
        }
        return skus;
    }

    @Test
    public void onlineListHoldsThePricesOfKnownProducts() throws Exception {
        Game.start();
        product("coins_100", "inapp", "");
        product("vip", "subs", "");
        PaymentClass.GetOnlineList("{\"ids\":[\"coins_100\",\"coins_500\"],\"subIds\":[\"vip\"]}");
        JSONObject reply = Game.lastReply();
        assertTrue(reply.getBoolean("success"));
        JSONObject products = reply.getJSONObject("products");
        assertEquals("$0.99", products.getJSONObject("coins_100").getString("price"));
        assertEquals("$0.99", products.getJSONObject("vip").getString("price"));
        // coins_500 was never registered, so only the two known products appear.
        assertEquals(2, products.length());

        PaymentClass.GetOnlineList("{\"ids\":[],\"subIds\":[]}");
        reply = Game.lastReply();
        assertEquals(0, reply.getJSONObject("products").length());
        // Empty lists give an empty products object and no success key.
        assertFalse(reply.has("success"));
    }

    @Test
    public void payEndsUnpaidByDefault() throws Exception {
        Game.start();
        product("coins_unpaid", "inapp", "");
        JSONObject reply = pay("coins_unpaid");
        assertFalse(reply.getBoolean("success"));
        // With no nextFlow set, the purchase fails with code USER_INPUT.
        assertEquals("USER_INPUT", reply.getString("code"));
    }

    @Test
    public void paidPurchaseIsConsumedStoredAndLogged() throws Exception {
        AppActivity activity = Game.start();
        product("coins_paid", "inapp", "");
        BillingClient.nextFlow(1);
        JSONObject reply = pay("coins_paid");
        assertTrue(reply.getBoolean("success"));
        assertEquals(0, reply.getInt("code"));
        assertEquals("coins_paid", new JSONObject(reply.getString("PurchaseData")).getString("productId"));
        assertFalse(reply.getString("Token").isEmpty());
        // The in-app purchase no longer counts as owned after it is paid.
        assertFalse(ownedSkus("inapp").contains("coins_paid"));
        SharedPreferences prefs = activity.getPreferences(Activity.MODE_PRIVATE);
        // The order id from the reply is stored as PayMentLastOrderId in the activity's
        // preferences.
        assertEquals(reply.getString("OrderId"), prefs.getString("PayMentLastOrderId", ""));
        // The purchase event is logged with the price and currency from the product.
        assertTrue(Game.logs("AppEvents").get(0).startsWith("fb_mobile_purchase 0.99 USD"));

        PaymentClass.callReorder("{}");
        // Reorder hands back the same purchase until callProductPayOver runs. After that it
        // replies No product.
        assertEquals(reply.getString("Token"), Game.lastReply().getString("Token"));
        PaymentClass.callProductPayOver("{}");
        PaymentClass.callReorder("{}");
        assertEquals("No product", Game.lastReply().getString("code"));
    }

    @Test
    public void subscriptionIsNotConsumed() throws Exception {
        Game.start();
        product("vip_paid", "subs", "");
        BillingClient.nextFlow(1);
        PaymentClass.GetOnlineList("{\"ids\":[],\"subIds\":[\"vip_paid\"]}");
        PaymentClass.callPay("{\"productId\":\"vip_paid\"}");
        assertTrue(Game.lastReply().getBoolean("success"));
        // A subscription stays owned after a successful purchase.
        assertTrue(ownedSkus("subs").contains("vip_paid"));
    }

    @Test
    public void pendingAndFailedPurchases() throws Exception {
        AppActivity activity = Game.start();
        product("coins_pending", "inapp", "");
        BillingClient.nextFlow(2);
        JSONObject reply = pay("coins_pending");
        // A purchase that ends pending replies PENDING and stores the product in
        // PayMentLastPending.
        assertEquals("PENDING", reply.getString("code"));
        assertEquals(Collections.singleton("coins_pending"),
                activity.getPreferences(Activity.MODE_PRIVATE).getStringSet("PayMentLastPending", null));
        PaymentClass.callProductPayOver("{}");
        // callProductPayOver leaves the pending set untouched.
        assertEquals(1, activity.getPreferences(Activity.MODE_PRIVATE).getStringSet("PayMentLastPending", null).size());

        BillingClient.nextFlow(6, "Fatal error");
        reply = pay("coins_pending");
        // A failing flow replies with its code and message as given.
        assertEquals(6, reply.getInt("code"));
        assertEquals("Fatal error", reply.getString("msg"));
    }

    @Test
    public void restoreReportsPurchasesThatWerePending() throws Exception {
        AppActivity activity = Game.start();
        activity.getPreferences(Activity.MODE_PRIVATE).edit()
                .putStringSet("PayMentLastPending", new HashSet<String>(Arrays.asList("a", "b"))).commit();
        // a and b are the products recorded as pending, and c was never pending. Each is owned
        // with its own state, and then b's state is changed.
        BillingClient.own("a", "inapp", 2);
        BillingClient.own("b", "inapp", 2);
        BillingClient.own("c", "inapp", 1);
        BillingClient.setPurchaseState("b", 1);
        PaymentClass.callRestore("{}");
        JSONObject reply = Game.lastReply();
        // Only b, which was pending and has changed state, is reported. c is not reported.
        assertEquals(1, reply.getJSONArray("pids").length());
        assertEquals("b", reply.getJSONArray("pids").getJSONObject(0).getString("productId"));
        // Only a is still owned afterwards.
        assertEquals(Collections.singletonList("a"), ownedSkus("inapp"));
        // b leaves the pending set and a stays in it.
        assertEquals(Collections.singleton("a"), activity.getPreferences(Activity.MODE_PRIVATE).getStringSet("PayMentLastPending", null));

        BillingClient.failNextQuery(6, "Service unavailable");
        PaymentClass.callRestore("{}");
        reply = Game.lastReply();
        // When the purchase query fails, restore replies success false with the query's code and
        // message.
        assertFalse(reply.getBoolean("success"));
        assertEquals(6, reply.getInt("code"));
        assertEquals("Service unavailable", reply.getString("msg"));
    }

    @Test
    public void purchaseEventsByProductType() throws Exception {
        Game.start();
        Purchase purchase = BillingClient.own("x", "subs", 1);
        // A subscription product with a freeTrialPeriod logs StartTrial, and one without logs
        // Subscribe.
        FBSdk.logPurchase(purchase, product("trial", "subs", "P1W"));
        FBSdk.logPurchase(purchase, product("monthly", "subs", ""));
        // A copy of the purchase with purchaseType set to 0 logs nothing, so only two events
        // appear.
        FBSdk.logPurchase(new Purchase(new JSONObject(purchase.h()).put("purchaseType", 0).toString(), ""), product("test", "inapp", ""));
        List<String> events = Game.logs("AppEvents");
        assertEquals(2, events.size());
        assertTrue(events.get(0).startsWith("StartTrial 0.99"));
        assertTrue(events.get(1).startsWith("Subscribe 0.99"));
    }
}
