/*
 * Bridges string-encoded requests from a game client to the Play Billing client. Each static entry
 * point decodes its param into a map through SDKHandleClass.getAttachParamDic, does its billing
 * work, fills result keys such as success, code and msg, and returns the same map through
 * SDKHandleClass.clientCall. One instance, stored by init, owns the client and the connection
 * flag, and executeServiceRequest gates billing work on that flag. Details cached by GetOnlineList
 * feed initiatePurchaseFlow, and the last purchase and pending ids persist in the activity's
 * private preferences for callReorder and callRestore.
 */
package com.selravik.coinfarm;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentClass implements PurchasesUpdatedListener {
    /**
     * Starting value of mBillingClientResponseCode, so getBillingClientResponseCode returns -1
     * until the first setup callback stores a real code.
     */
    public static final int BILLING_MANAGER_NOT_INITIALIZED  = -1;
    private static final String TAG = "CoinFarmPurchase";
    /**
     * Set by init and read by every static entry point, so init must have run on an instance
     * before any of them is called.
     */
    public static PaymentClass instance;
    
    public Context getContext() {
        return mActivity;
    }
    /**
     * Passes this object, the PurchasesUpdatedListener, into the builder chain so purchase results
     * come back to onPurchasesUpdated below, then starts the connection with a success callback
     * that only logs.
     */
    public void init(AppActivity activity) {
        instance = this;
        Log.d(TAG, "Creating Billing client.");
        mActivity = activity;
        mBillingClient = BillingClient.a(mActivity).a().a( this).b();
        Log.d(TAG, "Starting setup.");
        startServiceConnection(new Runnable() {@Override
            public void run() {
                Log.d(TAG, "Setup successful.");
            }});
    }
    
    /**
     * Calls b() and drops the client only when a() returns true; otherwise mBillingClient keeps
     * its value.
     */
    public void onDestroy() {
        Log.d(TAG, "Destroying the manager.");
        if(mBillingClient != null && mBillingClient.a()) {
            mBillingClient.b();
            mBillingClient = null;
        }
    }
    /**
     * Returns -1 before any setup callback, then the code of the latest setup attempt, whether it
     * succeeded or not.
     */
    public int getBillingClientResponseCode() {
        return mBillingClientResponseCode;
    }
    
    /**
     * The connection is asynchronous: executeOnSuccess runs on the UI thread only when setup
     * answers 0 and is not run at all otherwise. The disconnect callback clears
     * mIsServiceConnected so the next executeServiceRequest reconnects before running its request.
     */
    public void startServiceConnection(final Runnable executeOnSuccess) {
        mBillingClient.a(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    Log.d(TAG, "Setup finished. Response code: " + billingResult.a());
                    // 0 is the OK response code
                    if (billingResult.a() == 0) {
                        mIsServiceConnected = true;
                        if (executeOnSuccess != null) {
                            mActivity.runOnUiThread(executeOnSuccess);
                        }
                    }
                    // Stored after the success branch on every setup result, so failed codes are
                    // recorded as well.
                    mBillingClientResponseCode =  billingResult.a();
                }

                @Override
                public void onBillingServiceDisconnected() {
                    mIsServiceConnected = false;
                }
                });
    }

    /**
     * With no client, before init or after onDestroy nulls it, the request is dropped without any
     * callback to the caller.
     */
    private void executeServiceRequest(Runnable runnable) {
        if (mBillingClient == null)
        {
            return;
        }
        if (mIsServiceConnected) {
            // Requests always run on the UI thread, whether they start here or after a reconnect.
            mActivity.runOnUiThread(runnable);
        } else {
            // If billing service was disconnected, we try to reconnect 1 time.
            startServiceConnection(runnable);
        }
    }

    /**
     * Checks if subscriptions are supported for current client
     * <p>Note: This method does not automatically retry for RESULT_SERVICE_DISCONNECTED.
     * </p>
     */
    public boolean areSubscriptionsSupported() {
        // Passes the feature string subscriptions to the client and treats a() equal to 0 as
        // supported; other values are logged and give false.
        BillingResult result = mBillingClient.a( "subscriptions");
        if (result.a() != 0) {
            Log.w(TAG, "areSubscriptionsSupported() got an error response: " + result.a());
        }
        return result.a() == 0;
    }

    /**
     * Shared cache keyed by each detail's a(), filled by every details query and read when a
     * purchase is launched or logged; entries are overwritten on repeat queries and never removed.
     */
    static Map<String, SkuDetails> skudetails =  new HashMap<String, SkuDetails>();
    public static SkuDetails getSkuDetails(String productid) {
        return skudetails.get(productid);
    }

    /**
     * Runs two queries in sequence, the in-app ids first and the subscription ids from inside the
     * first callback, so the second starts only after the first answers. Both results are merged
     * into one list, in-app entries first, and listener receives the second query's BillingResult,
     * so a failure of the first query alone is not reported to it.
     */
    public void querySkuDetailsAsync(final List<String> inappSkuList,final List<String> subSkuList, final SkuDetailsResponseListener listener) {
        // Query the in-app and subscription SKU details async
        executeServiceRequest(new Runnable() {
                @Override
                public void run() {
                    
                    SkuDetailsParams.Builder params1 = SkuDetailsParams.d();
                    params1.a(inappSkuList).a("inapp");
                    
                    mBillingClient.a(params1.a(), new SkuDetailsResponseListener() {
                            @Override
                            public void onSkuDetailsResponse(BillingResult billingResult,
                                                             List<SkuDetails> skuDetailsList) {
                                // A null list from the client is treated as empty, so the cache
                                // loop and the merge need no null checks.
                                final List<SkuDetails> temp = (skuDetailsList!= null) ? skuDetailsList : new ArrayList<SkuDetails>();
                                final List<SkuDetails> result = new ArrayList<SkuDetails>();
                                result.addAll(temp);
                                for(SkuDetails one : temp) {
                                    skudetails.put(one.a(), one);
                                }
                                
                                SkuDetailsParams.Builder params = SkuDetailsParams.d();
                                params.a(subSkuList).a("subs");
                                
                                mBillingClient.a(params.a(), new SkuDetailsResponseListener() {
                                        @Override
                                        public void onSkuDetailsResponse(BillingResult billingResult,
                                                                         List<SkuDetails> skuDetailsList) {
                                            // Same null-to-empty guard, applied by reassigning the
                                            // parameter before the merge.
                                            skuDetailsList = (skuDetailsList!= null) ? skuDetailsList : new ArrayList<SkuDetails>();
                                            result.addAll(skuDetailsList);
                                            for(SkuDetails one : skuDetailsList) {
                                                skudetails.put(one.a(), one);
                                            }
                                            listener.onSkuDetailsResponse(billingResult,result);
                                        }
                                });
                            }
                    });


                }
        });
    }

    /**
     * Answers the client's product list request; the param must decode to a map holding JSONArray
     * values under ids and subIds. When both are empty it replies at once with an empty products
     * object without setting success; otherwise details for both lists are queried and each found
     * product maps to an object holding its price.
     */
    public static void GetOnlineList(final String param) {
        final Map<String, Object> paramDic = SDKHandleClass.getAttachParamDic(param);
        final JSONArray ids = (JSONArray)paramDic.get("ids");
        final JSONArray subIds = (JSONArray)paramDic.get("subIds");
        
        if(ids.length() <= 0 && subIds.length() <= 0)
        {
            final JSONObject products = new JSONObject();
            paramDic.put("products", products);
            SDKHandleClass.clientCall(paramDic);
            return;
        }
        else
        {
            List<String> skulist = new ArrayList<String>();
            try {
                // Each entry is cast to String; a JSONException stops the copy, keeping the ids
                // read before it.
                for(int i=0; i< ids.length(); i++)
                {
                    skulist.add((String)ids.get(i));
                }
            } catch (JSONException jsonex) {
            }

            // Subscription ids are copied the same way into their own list so the two queries use
            // different types.
            List<String> subSkulist = new ArrayList<String>();
            try {
                for(int i=0; i< subIds.length(); i++)
                {
                    subSkulist.add((String)subIds.get(i));
                }
            } catch (JSONException jsonex) {
            }

            // The code checked below comes from the subscription query, because that is the
            // BillingResult querySkuDetailsAsync forwards.
            instance.querySkuDetailsAsync(skulist,subSkulist,new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> inventory) 
                        {
                            Log.d(TAG, "GetList: Query inventory finished.");
                            if (result.a() != 0) {
                                Log.e(TAG, "GetOnlineList fail" + result.b());
                                if(paramDic != null)
                                {
                                    paramDic.put("success", false);
                                    SDKHandleClass.clientCall(paramDic);
                                }
                                return;
                            }
                            
                            // With ids [a] and subIds [s] both found, products becomes
                            // {a:{price,priceCurrencySymbol}, s:{price,priceCurrencySymbol}},
                            // keyed by each detail's a(); a product missing from the store simply
                            // has no entry.
                            final JSONObject products = new JSONObject();
                            try {
                                for(SkuDetails purchase : inventory) {
                                    skudetails.put(purchase.a(), purchase);
                                    JSONObject temp = new JSONObject();
                                    temp.put("price", purchase.d());
                                    // The currency symbol is always sent as an empty string.
                                    temp.put("priceCurrencySymbol", "");
                                    products.put(purchase.a(), temp);
                                }
                            } catch (JSONException jsonex) {
                                // A JSON error stops filling products, but the reply below still
                                // goes out with success true and the entries added so far.
                                Log.d(TAG, "Getlist error: " + jsonex.toString());
                            }
                            if(paramDic != null)
                            {
                                paramDic.put("success", true);
                                paramDic.put("products", products);
                                SDKHandleClass.clientCall(paramDic);
                            }
                            
                            Log.d(TAG, "Initial inventory query finished; enabling main UI.");
                        }
                    });
        }
    }

    /**
     * Only one purchase can be awaited at a time: the listener stored here replaces any earlier
     * one, and onPurchasesUpdated calls it only for the matching product. The product must already
     * be in skudetails from GetOnlineList, since initiatePurchaseFlow builds the flow from that
     * cache.
     */
    public static void callPay(final String param) {
        final Map<String, Object> paramDic = SDKHandleClass.getAttachParamDic(param);
        final String productid = (String)paramDic.get("productId");
        // Puts back the value just read; if the key was absent this stores an explicit null.
        paramDic.put("productId", productid);
        
        _skuPurchaseFinishListener = new SkuPurchaseFinishListener() {

                @Override
                public void onPurchasesUpdated(BillingResult result, @Nullable Purchase purchase) {
                    Log.d(TAG, "Purchase finished: " + result.a());
                    // Nonzero results report failure with the raw code and message, then the value
                    // 1 is replaced by the string USER_INPUT, so the client sees a string for that
                    // case and a number for every other error.
                    if(result.a() != 0) {
                        complain("Error purchasing: " + result.b());
                        if(paramDic != null)
                        {
                            paramDic.put("success", false);
                            paramDic.put("code", result.a());
                            paramDic.put("msg", result.b());
                            // 1 is the user-canceled response code
                            if(result.a() == 1)
                            {
                                paramDic.put("code", "USER_INPUT");
                            }
                            SDKHandleClass.clientCall(paramDic);
                        }
                        return;
                    }
                    Log.d(TAG, "Purchase successful.");
                    // Reached only with a non-null purchase, since onPurchasesUpdated passes null
                    // only with a nonzero result.
                    final String sku = purchase.c();
                    
                    // purchase state 1 = purchased, 2 = pending
                    if(purchase.f() == 1) {
                        final String orderid = purchase.a();
                        final String purchasedata = purchase.h();
                        final String datasignature = purchase.i();
                        final String token = purchase.e();
                        
                        // The purchase is saved before replying so callReorder can resend it if
                        // the client never confirms it; callProductPayOver removes these keys, and
                        // commit writes them synchronously.
                        SharedPreferences.Editor editor = instance.mActivity.getPreferences(Context.MODE_PRIVATE).edit();
                        editor.putString("PayMentLastProductId", sku);
                        editor.putString("PayMentLastOrderId", orderid);
                        editor.putString("PayMentLastPurchaseData", purchasedata);
                        editor.putString("PayMentLastDataSignature", datasignature);
                        editor.putString("PayMentLastToken", token);
                        editor.commit();
                        SkuDetails sk = getSkuDetails(sku);
                        FBSdk.logPurchase(purchase,sk);
                        // Only products whose details report c() equal to inapp are consumed;
                        // others stay unconsumed, and the consume result is only logged.
                        if(sk.c().equals("inapp"))
                        {
                            ConsumeParams consumeParams = ConsumeParams.c().a(token).a();
                            instance.mBillingClient.a(consumeParams, new ConsumeResponseListener() {
                                    @Override
                                    public void onConsumeResponse(BillingResult result, String purchaseToken) {
                                        if (result != null) {
                                            Log.d(TAG, "Consumption finished. Purchase: ConsumeResponseListener" + result.a());
                                        }
                                    }
                            });
                        }
                        // The success reply goes out right after the consume request is issued,
                        // without waiting for its result.
                        if(paramDic != null)
                        {
                            paramDic.put("success", true);
                            paramDic.put("productId", purchase.c());
                            paramDic.put("OrderId", orderid);
                            paramDic.put("PurchaseData", purchasedata);
                            paramDic.put("DataSignature", datasignature);
                            paramDic.put("Token", token);
                            paramDic.put("code", result.a());
                            paramDic.put("msg", result.b());
                            SDKHandleClass.clientCall(paramDic);
                        }
                    }
                    else if(purchase.f() == 2) 
                    {
                        if(paramDic != null)
                        {
                            paramDic.put("success", false);
                            
                            paramDic.put("code", "PENDING");
                            paramDic.put("msg", "purchase pending");
                            
                            // The stored set is copied before adding, since the set returned by
                            // getStringSet must not be changed in place; callRestore later settles
                            // the ids kept here.
                            final SharedPreferences preferences = instance.mActivity.getPreferences(Context.MODE_PRIVATE);
                            final Set<String> pendinglist = new HashSet<String>(preferences.getStringSet("PayMentLastPending",new HashSet<String>()));
                            pendinglist.add(sku);
                            SharedPreferences.Editor editor=instance.mActivity.getPreferences(Context.MODE_PRIVATE).edit(); 
                            editor.putStringSet("PayMentLastPending",(Set<String>) pendinglist);
                            editor.commit();
                            SDKHandleClass.clientCall(paramDic);
                        }
                    }
                    else
                    {
                        // Any other state value is reported as a failure, with that number as the
                        // code.
                        complain("Error purchasing: " +  "purchase.getPurchaseState(): " + purchase.f());
                        if(paramDic != null)
                        {
                            paramDic.put("success", false);
                            paramDic.put("code", purchase.f());
                            paramDic.put("msg", "wrong pruchase state");
                            SDKHandleClass.clientCall(paramDic);
                        }
                    }
                }
        };
        // onPurchasesUpdated matches purchases by this id, so it is set before the flow is
        // launched.
        _skuPurchaseFinishListener.sku = productid;
        instance.initiatePurchaseFlow(productid);
    }

    /**
     * Called once the client has handled a purchase: removes the saved last-purchase keys so
     * callReorder stops returning it, then replies success.
     */
    public static void callProductPayOver(final String param) {
        final Map<String, Object> paramDic = SDKHandleClass.getAttachParamDic(param);
        
        SharedPreferences.Editor editor = instance.mActivity.getPreferences(Context.MODE_PRIVATE).edit();
        editor.remove("PayMentLastProductId");
        editor.remove("PayMentLastOrderId");
        editor.remove("PayMentLastPurchaseData");
        editor.remove("PayMentLastDataSignature");
        editor.remove("PayMentLastToken");
        editor.remove("PayMentLastPurchasePrice");
        editor.remove("PayMentLastPruchaseCurrency");
        editor.commit();
            
        paramDic.put("success", true);
        SDKHandleClass.clientCall(paramDic);
    }

    /**
     * Replays the last purchase saved by callPay. A missing or empty product id gives success
     * false with code and msg both No product; otherwise the stored fields are sent with code 0,
     * an empty string standing for any missing field.
     */
    public static void callReorder(final String param) {
        final Map<String, Object> paramDic = SDKHandleClass.getAttachParamDic(param);
        boolean success = false;
        
        final SharedPreferences preferences = instance.mActivity.getPreferences(Context.MODE_PRIVATE);
        final String sku = preferences.getString("PayMentLastProductId", "");
        final String orderid = preferences.getString("PayMentLastOrderId", "");
        final String purchasedata = preferences.getString("PayMentLastPurchaseData", "");
        final String datasignature = preferences.getString("PayMentLastDataSignature", "");
        final String token = preferences.getString("PayMentLastToken", "");
        if(sku != null && !sku.isEmpty())
        {
            success = true;
            if(paramDic != null)
            {
                paramDic.put("success", true);
                paramDic.put("productId", sku);
                paramDic.put("OrderId", orderid);
                paramDic.put("PurchaseData", purchasedata);
                paramDic.put("DataSignature", datasignature);
                paramDic.put("Token", token);
                paramDic.put("code", 0);
                paramDic.put("msg", "success");
                SDKHandleClass.clientCall(paramDic);
            }
        }
        if(!success && paramDic != null)
        {
            paramDic.put("success", false);
            paramDic.put("code", "No product");
            paramDic.put("msg", "No product");
            SDKHandleClass.clientCall(paramDic);
        }
    }

    /**
     * Queries owned in-app purchases and settles them: owned purchases whose id is in the pending
     * set and not yet in state 1 stay pending, pending ones now in state 1 are reported in pids
     * and logged, and every purchase not kept pending is consumed, including ones never recorded
     * as pending.
     */
    public static void callRestore(final String param) {
        final Map<String, Object> paramDic = SDKHandleClass.getAttachParamDic(param);

        final Runnable queryToExecute = new Runnable() {
                @Override
                public void run() {
                    long time = System.currentTimeMillis();
                    // Runs inside executeServiceRequest, so the client is connected, and on the UI
                    // thread.
                    final Purchase.PurchasesResult purchasesResult = instance.mBillingClient.b("inapp");
                    Log.i(TAG, "Querying purchases elapsed time: " + (System.currentTimeMillis() - time)
                            + "ms");
                    // A nonzero b() ends the request with failure, taking the message from the
                    // result returned by a().
                    if (purchasesResult.b() != 0) {
                        Log.w(TAG, "Billing client was null or result code (" + purchasesResult.b()
                                + ") was bad - quitting");
                        paramDic.put("success", false);
                        paramDic.put("code", purchasesResult.b());
                        paramDic.put("msg", purchasesResult.a().b());
                        SDKHandleClass.clientCall(paramDic);
                        return;
                    }
                    Log.d(TAG, "Query inventory was successful.");
                    try {
                        final SharedPreferences preferences = instance.mActivity.getPreferences(Context.MODE_PRIVATE);
                        final Set<String> pendinglist = new HashSet<String>(preferences.getStringSet("PayMentLastPending",new HashSet<String>()));
                        final Set<String> newPendinglist = new HashSet<String>();
                        JSONArray pids = new JSONArray();
                        
                        // With pending set {x,y} and owned purchases x and z both in state 1, x is
                        // reported and consumed, z is consumed without being reported, and y,
                        // having no owned purchase, leaves the set, so the new set is empty.
                        for(Purchase purchase : purchasesResult.c()) {
                            String sku = purchase.c();
                            // Still-pending purchases are kept in the list and not consumed
                            if((pendinglist.contains(sku)) && (purchase.f() != 1)) {
                                newPendinglist.add(sku);
                                continue;
                            } else if((pendinglist.contains(sku)) && (purchase.f() == 1)) {
                                JSONObject temp = new JSONObject();
                                temp.put("productId", purchase.c());
                                temp.put("OrderId", purchase.a());
                                temp.put("PurchaseData", purchase.h());
                                temp.put("DataSignature", purchase.i());
                                temp.put("Token", purchase.e());
                                pids.put(temp);
                                FBSdk.logPurchase(purchase,getSkuDetails(purchase.c()));
                            }
                            Log.d(TAG, "Consume pruchase" + sku);
                            String purchaseToken = purchase.e();
                            ConsumeParams consumeParams = ConsumeParams.c().a(purchaseToken).a();
                            instance.mBillingClient.a(consumeParams, new ConsumeResponseListener() {
                                    @Override
                                    public void onConsumeResponse(BillingResult result, String purchaseToken) {
                                        if (result != null) {
                                            Log.d(TAG, "Consumption finished. Purchase: ConsumeResponseListener" + result.a());
                                        }
                                    }
                            });
                        }
                        
                        // The stored set is replaced, not merged, so pending ids with no owned
                        // purchase in this query are dropped.
                        SharedPreferences.Editor editor=instance.mActivity.getPreferences(Context.MODE_PRIVATE).edit(); 
                        editor.putStringSet("PayMentLastPending",(Set<String>) newPendinglist);
                        editor.commit();
                            
                        if(paramDic != null)
                        {
                            paramDic.put("success", true);
                            paramDic.put("pids", pids);
                            paramDic.put("code", 0);
                            paramDic.put("msg", "success");
                            SDKHandleClass.clientCall(paramDic);
                        }
                    }catch (Exception e) {
                        // Any exception, JSON errors included, is only logged, and no reply is
                        // sent to the client.
                        Log.d(TAG, "Consumption fail." + e.getMessage());
                    }
                }
        };
        instance.executeServiceRequest(queryToExecute);
    }

    /**
     * Logs errors under TAG with a fixed prefix so they stand out from the debug lines.
     */
    static void complain(String message) {
        Log.e(TAG, "**** Pay Error: " + message);
    }
    /**
     * One-shot callback holding the product id it waits for; its base method does nothing and
     * callPay supplies the real handling.
     */
    static class SkuPurchaseFinishListener{
        
        String sku = "";
        void onPurchasesUpdated(BillingResult result, Purchase purchase) {
            
        };
    };

    /**
     * Set by callPay and cleared by onPurchasesUpdated after any result, so a second update with
     * no new callPay is ignored.
     */
    private static SkuPurchaseFinishListener _skuPurchaseFinishListener = null;
    
    /**
     * On a 0 result, delivers the first purchase whose c() equals the awaited id; if none matches,
     * the listener is cleared without being called and the client gets no reply. Any other result
     * reaches the listener with a null purchase. Updates that arrive with no listener set are
     * ignored.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if(billingResult.a() == 0) {
            if(_skuPurchaseFinishListener != null) {
                for(Purchase purchase : purchases) {
                    if(purchase.c().equals(_skuPurchaseFinishListener.sku)) {
                        _skuPurchaseFinishListener.onPurchasesUpdated(billingResult,purchase);
                        break;
                    }
                }
                _skuPurchaseFinishListener = null;
            }
        }
        else
        {
            if(_skuPurchaseFinishListener != null) {
                _skuPurchaseFinishListener.onPurchasesUpdated(billingResult,null);
                _skuPurchaseFinishListener = null;
            }
        }
    }

    /**
     * Goes through executeServiceRequest so the flow waits for a connection when needed; the
     * details come from the skudetails cache filled by earlier queries.
     */
    public void initiatePurchaseFlow(final String skuId) {
        executeServiceRequest(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "Launching in-app purchase flow" + skuId);
                    BillingFlowParams purchaseFlowRequest = BillingFlowParams.l()
                        .a(getSkuDetails(skuId))
                        .a();
                    mBillingClient.a(mActivity, purchaseFlowRequest);
                }
            });
    }
    private AppActivity mActivity;
    private BillingClient mBillingClient;

    /**
     * Set true by a 0 setup result and false on disconnect; executeServiceRequest reads it to
     * choose between running a request and reconnecting first.
     */
    private boolean mIsServiceConnected;
    private int mBillingClientResponseCode = BILLING_MANAGER_NOT_INITIALIZED;
    private Set<String> mTokensToBeConsumed;

}
