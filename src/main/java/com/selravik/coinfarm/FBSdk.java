/*
 * Bridges script-side requests to the Facebook SDK. Each public entry point parses its parameter
 * string into a map with SDKHandleClass.getAttachParamDic, then runs a login, Graph request,
 * dialog or event log. It writes the results into that same map and hands it back through
 * SDKHandleClass.clientCall. init must run first, because it fills the static fields the other
 * methods use, and the host activity must forward its results to onActivityResult or login and
 * dialog callbacks never fire. Friend lists are fetched page by page, with the pending reply held
 * in a static field until the last page arrives; logPurchase and setUserId send no reply.
 */
package com.selravik.coinfarm;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.appevents.InternalAppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FBSdk {

    /**
     * Host activity set by init; used as the context for login, dialogs, asset reads and the cache
     * directory.
     */
    public static Activity activity;

    /**
     * Logger for the events sent from logEvent.
     */
    static AppEventsLogger logger;
    /**
     * Used only by logPurchase, for the implicit subscription and purchase events.
     */
    static InternalAppEventsLogger IntLogger;
    /**
     * Receives activity results for the login flow started in login.
     */
    static CallbackManager loginCallbackManager;

    /**
     * Shared by shareDialog and requestDialog; every share, shareImage, sharePlayers and
     * shareInvite call registers its callback on it again.
     */
    static CallbackManager shareCallbackManager;
    static ShareDialog shareDialog;
    static GameRequestDialog requestDialog;

    /**
     * Reply map of the getFriends call in progress, read by the paging callbacks and set to null
     * once its reply is sent so it goes out once; a newer getFriends call replaces it.
     */
    static Map<String, Object> friendsParamDic;

    public static void onDestroy() {

    }

    /**
     * Must run before any other method here; it creates the loggers, the two callback managers and
     * both dialogs bound to act.
     */
    public static void init(Activity act) {
        activity = act;

        logger = AppEventsLogger.newLogger(activity);
        //Internal AppEvent Logger used to track events
        IntLogger = new InternalAppEventsLogger(activity);

        loginCallbackManager = CallbackManager.Factory.create();
        shareCallbackManager = CallbackManager.Factory.create();

        shareDialog = new ShareDialog(activity);
        requestDialog = new GameRequestDialog(activity);
    }

    /**
     * Passes each activity result to both managers, so a result reaches the login or dialog
     * callback without the caller knowing which one started it.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        shareCallbackManager.onActivityResult(requestCode, resultCode, data);
        loginCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Replies exactly once with whatever it can gather. With no token or an expired one, the map
     * goes back unchanged; with a token but no cached profile, it carries only userId. Otherwise
     * it also has name, a 100x100 avatar URI, full name and the device locale as country, such as
     * "en_US".
     */
    public static void getUserInfo(String param) {
        final Map<String, Object> paramDic = SDKHandleClass.getAttachParamDic(param);

        final AccessToken token = AccessToken.getCurrentAccessToken();
        if (token == null || token.isExpired()) {
            SDKHandleClass.clientCall(paramDic);
            return;
        }
        paramDic.put("userId", token.getUserId());

        Profile profile = Profile.getCurrentProfile();
        if (profile == null) {
            SDKHandleClass.clientCall(paramDic);
            return;
        }
        paramDic.put("name", profile.getFirstName());
        paramDic.put("avatar", profile.getProfilePictureUri(100, 100).toString());
        paramDic.put("country", Locale.getDefault().toString());
        paramDic.put("fullName", profile.getName());
        SDKHandleClass.clientCall(paramDic);
    }

    /**
     * Logs out first so every call starts a new login instead of reusing the current token, then
     * registers the callback and asks for public_profile, email and user_friends. The reply comes
     * from the callback: with userId and profile fields on success, unchanged on cancel or error.
     */
    public static void login(String param) {

        final Map<String, Object> paramDic = SDKHandleClass.getAttachParamDic(param);

        LoginManager.getInstance().logOut();
        Log.d("jswrapper", "log out success");
        LoginManager.getInstance().registerCallback(loginCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Log.d("jswrapper", "login success");
                paramDic.put("userId", loginResult.getAccessToken().getUserId());

                // Right after login the profile may not be loaded yet; in that case the reply
                // waits for the tracker below.
                Profile profile = Profile.getCurrentProfile();
                if (profile != null) {
                    paramDic.put("name", profile.getFirstName());
                    paramDic.put("avatar", profile.getProfilePictureUri(100, 100).toString());
                    paramDic.put("country", Locale.getDefault().toString());
                    paramDic.put("fullName", profile.getName());
                    SDKHandleClass.clientCall(paramDic);
                } else {
                    // Wait for the profile to be loaded before replying
                    new ProfileTracker() {
                        @Override
                        protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                            Profile.setCurrentProfile(currentProfile);
                            if (currentProfile != null) {
                                paramDic.put("name", currentProfile.getFirstName());
                                paramDic.put("avatar", currentProfile.getProfilePictureUri(100, 100).toString());
                                paramDic.put("country", Locale.getDefault().toString());
                                paramDic.put("fullName", currentProfile.getName());
                                SDKHandleClass.clientCall(paramDic);
                            } else {
                                // A null profile is answered like a failed login: userId is
                                // removed, so the reply carries none of the user fields.
                                paramDic.remove("userId");
                                SDKHandleClass.clientCall(paramDic);
                            }
                            // Stops after the first change so the reply goes out only once and the
                            // tracker is not left running.
                            stopTracking();
                        }
                    };
                }
            }

            @Override
            public void onCancel() {
                Log.d("jswrapper", "log in onCancel");
                SDKHandleClass.clientCall(paramDic);
            }

            @Override
            public void onError(FacebookException exception) {
                Log.d("jswrapper", "log in onError" + exception.getMessage());
                SDKHandleClass.clientCall(paramDic);
            }
        });
        LoginManager.getInstance().logInWithReadPermissions(
                activity,
                Arrays.asList("public_profile", "email", "user_friends")
        );
    }

    /**
     * Appends the "id" value of each user object to ids. A null list adds nothing, and a
     * JSONException stops at that element while keeping the ids already added.
     */
    static void addFriend(final JSONArray ids, JSONArray users) {
        if (users == null) {
            return;
        }
        try {
            for (int i = 0; i < users.length(); i++) {
                JSONObject user = (JSONObject) users.get(i);
                ids.put(user.get("id"));
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Fetches one following page with its own callback, appends its ids and recurses while the
     * response names a next page. The reply map is not passed in, so every ending (error, empty
     * body or last page) replies through friendsParamDic and then clears it.
     */
    static void getFriendsNextPaging(final JSONArray ids, GraphRequest request) {
        request.setCallback(new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {

                // An error ends paging, but the ids gathered from earlier pages still go out.
                if (response.getError() != null) {
                    if (friendsParamDic != null) {
                        friendsParamDic.put("ids", ids);
                        SDKHandleClass.clientCall(friendsParamDic);
                        friendsParamDic = null;
                    }
                    return;
                }

                JSONObject datas = response.getJSONObject();
                if (datas != null) {
                    addFriend(ids, datas.optJSONArray("data"));
                    GraphRequest graphRequest = response.getRequestForPagedResults(GraphResponse.PagingDirection.NEXT);
                    if (graphRequest != null) {
                        getFriendsNextPaging(ids, graphRequest);
                    } else {
                        if (friendsParamDic != null) {
                            friendsParamDic.put("ids", ids);
                            SDKHandleClass.clientCall(friendsParamDic);
                            friendsParamDic = null;
                        }
                    }
                } else {
                    if (friendsParamDic != null) {
                        friendsParamDic.put("ids", ids);
                        SDKHandleClass.clientCall(friendsParamDic);
                        friendsParamDic = null;
                    }
                }
            }
        });
        request.setHttpMethod(HttpMethod.GET);
        request.executeAsync();
    }

    /**
     * Collects the ids of every friend page into one array and replies once with it under "ids".
     * The first page is handled here; later pages go through getFriendsNextPaging, which finds the
     * reply map in friendsParamDic because it receives only ids. An error or missing body replies
     * with the ids gathered so far, such as an empty array when the first page fails.
     */
    public static void getFriends(String param) {
        final Map<String, Object> paramDic = friendsParamDic = SDKHandleClass.getAttachParamDic(param);

        final JSONArray ids = new JSONArray();

        GraphRequest request = GraphRequest.newMyFriendsRequest(
                AccessToken.getCurrentAccessToken(),
                new GraphRequest.GraphJSONArrayCallback() {
                    @Override
                    public void onCompleted(
                            JSONArray jsonArray,
                            GraphResponse response) {

                        if (response.getError() != null) {
                            paramDic.put("ids", ids);
                            SDKHandleClass.clientCall(paramDic);
                            friendsParamDic = null;
                            return;
                        }

                        // The ids are read from the raw response's "data" array; the jsonArray
                        // argument is not used.
                        JSONObject datas = response.getJSONObject();
                        if (datas == null) {
                            paramDic.put("ids", ids);
                            SDKHandleClass.clientCall(paramDic);
                            friendsParamDic = null;
                            return;
                        }
                        addFriend(ids, datas.optJSONArray("data"));
                        // Non-null only when the response names a next page, so a list that fits
                        // on one page replies right here.
                        GraphRequest graphRequest = response.getRequestForPagedResults(GraphResponse.PagingDirection.NEXT);
                        if (graphRequest != null) {
                            getFriendsNextPaging(ids, graphRequest);
                        } else {
                            paramDic.put("ids", ids);
                            SDKHandleClass.clientCall(paramDic);
                            friendsParamDic = null;
                        }
                    }
                });

        request.setHttpMethod(HttpMethod.GET);
        request.executeAsync();
    }

    /**
     * Sets the user id for later app events from the raw string; no reply is sent.
     */
    public static void setUserId(String param) {
        AppEventsLogger.setUserID(param);
    }

    /**
     * Expects "eventName" and, if any, a "parameters" JSON object. Every parameter is sent in its
     * string form, so a number 5 goes out as "5".
     */
    public static void logEvent(String param) {
        Map<String, Object> paramDic = SDKHandleClass.getAttachParamDic(param);

        String eventName = (String) paramDic.get("eventName");
        // "parameters" must be a JSON object or absent; when absent, the event goes out with an
        // empty bundle.
        JSONObject bundleJson = (JSONObject) paramDic.get("parameters");
        if (bundleJson == null) bundleJson = new JSONObject();
        Bundle parameters = new Bundle();
        Iterator<String> keys = bundleJson.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            parameters.putString(key, bundleJson.optString(key));
        }
        logger.logEvent(eventName, parameters);
        // The reply echoes the parsed map unchanged, after the event is logged.
        SDKHandleClass.clientCall(paramDic);
    }

    /**
     * Logs a billing purchase to the internal logger and never replies to the script side; any
     * exception, including one from parsing purchase.h(), ends it silently. A subscription is
     * logged as "StartTrial" or "Subscribe" with its currency in the bundle. Any other product
     * type is logged as a purchase with price and currency.
     */
    public static void logPurchase(Purchase purchase, SkuDetails skuDetails) {

        try {
            int purchaseType = 0;
            try {
                JSONObject obj = new JSONObject(purchase.h());
                // A missing purchaseType gives -1, which passes the check below; only an explicit
                // 0 stops logging.
                purchaseType = obj.optInt("purchaseType", -1);
            } catch (Exception e) {
                return;
            }
            if (purchaseType == 0) {
                return;
            }
            // Divides by one million, so 1990000 from e() becomes 1.99.
            final Double price = skuDetails.e() * 1.0 / 1000000;
            final String currency = skuDetails.f();
            // The 1 is only the initial capacity; the bundle grows as keys are added.
            final Bundle nativeData = new Bundle(1);
            nativeData.putCharSequence("fb_iap_product_id", purchase.c());
            nativeData.putCharSequence("fb_iap_purchase_time", String.valueOf(purchase.d()));
            nativeData.putCharSequence("fb_iap_purchase_token", purchase.e());
            nativeData.putCharSequence("fb_iap_package_name", purchase.b());
            nativeData.putCharSequence("fb_iap_product_title", skuDetails.g());
            nativeData.putCharSequence("fb_iap_product_description", skuDetails.h());
            final String productType =skuDetails.c();
            nativeData.putCharSequence("fb_iap_product_type", productType);
            // Subscription-only fields; the intro price amount and cycles are added only when
            // skuDetails.l() is non-empty.
            if (productType.equals("subs")) {
                nativeData.putCharSequence("fb_iap_subs_auto_renewing", String.valueOf(purchase.g()));
                nativeData.putCharSequence("fb_iap_subs_period", skuDetails.i());
                nativeData.putCharSequence("fb_free_trial_period", skuDetails.j());
                final String introductoryPricePeriod = skuDetails.l();
                if (!introductoryPricePeriod.isEmpty()) {
                    nativeData.putCharSequence("fb_intro_price_amount_micros", String.valueOf(skuDetails.k()));
                    nativeData.putCharSequence("fb_intro_price_cycles", introductoryPricePeriod);
                }
            }
            if (productType.equals("subs")) {
                // The same value stored as fb_free_trial_period decides the name: non-empty gives
                // "StartTrial", null or empty gives "Subscribe".
                final String eventName = skuDetails.j() != null && !skuDetails.j().isEmpty() ? "StartTrial" : "Subscribe";
                nativeData.putString("fb_currency", currency);
                IntLogger.logEventImplicitly(eventName, price, nativeData);
            } else {
                // Built from the string form of the double, so 1.99 stays 1.99 instead of the
                // binary expansion of that double.
                BigDecimal pd = new BigDecimal(price.toString());
                // Currency.getInstance throws for an unknown code, and the outer catch swallows
                // that.
                IntLogger.logPurchaseImplicitly(pd, Currency.getInstance(currency), nativeData);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Shows a link share in feed mode for the "url" parameter. It replies with success true, with
     * success false plus cancel true, or with success false plus the error text in "msg".
     */
    public static void share(String param) {

        final Map<String, Object> paramDic = SDKHandleClass.getAttachParamDic(param);

        String shareUrl = (String) paramDic.get("url");

        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(shareUrl))
                .build();

        // Registers on the shared manager, so the result arrives only when the activity forwards
        // it to onActivityResult.
        shareDialog.registerCallback(
                shareCallbackManager,
                new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                        paramDic.put("success", true);
                        SDKHandleClass.clientCall(paramDic);
                    }

                    @Override
                    public void onCancel() {
                        paramDic.put("success", false);
                        paramDic.put("cancel", true);
                        SDKHandleClass.clientCall(paramDic);
                    }

                    @Override
                    public void onError(FacebookException error) {
                        paramDic.put("success", false);
                        paramDic.put("msg", error.getMessage());
                        SDKHandleClass.clientCall(paramDic);
                    }
                });

        shareDialog.show(content, ShareDialog.Mode.FEED);
    }

    /**
     * Copies the image at "imagePath" through ShareClass.getCompressImageData into shareimg.png in
     * the external cache directory, then shares that file as a photo. The path is read as an asset
     * when it starts with "res/" and as a file path otherwise. The file name is fixed, so each
     * call overwrites the previous image.
     */
    public static void shareImage(String param) {
        final Map<String, Object> paramDic = SDKHandleClass.getAttachParamDic(param);

        final String imagePath = (String)paramDic.get("imagePath");

        final String imageUrl = (String)paramDic.get("url");

        //save compressed image to file
        String filename = activity.getExternalCacheDir() + "/shareimg.png";
        try {
            InputStream input;
            if (imagePath.startsWith("res/")) {
                input = activity.getAssets().open(imagePath);
            } else {
                File file = new File(imagePath);
                input = new FileInputStream(file);
            }

            int length = input.available();
            byte[] buffer = new byte[length];
            input.read(buffer);
            input.close();

            // A null result means the bytes could not be used as an image; throwing sends that
            // case down the same failure reply as a read error.
            byte[] newBuffer = ShareClass.getCompressImageData(buffer);
            if (newBuffer == null) throw new IOException("not an image: " + imagePath);

            FileOutputStream writer = new FileOutputStream(filename);
            writer.write(newBuffer, 0, newBuffer.length);
            writer.flush();
            writer.close();

        } catch (IOException e) {
            e.printStackTrace();
            // Nothing to share: the reply goes now, as a failure with the error text in "msg".
            paramDic.put("success", false);
            paramDic.put("msg", e.getMessage());
            SDKHandleClass.clientCall(paramDic);
            return;
        }
        Uri uri = Uri.fromFile(new File(filename));

        SharePhoto photo = new SharePhoto.Builder().setImageUrl(uri).build();

        SharePhotoContent content = new SharePhotoContent.Builder().addPhoto(photo).build();

        shareDialog.registerCallback(
                shareCallbackManager,
                new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                        paramDic.put("success", true);
                        SDKHandleClass.clientCall(paramDic);
                    }

                    @Override
                    public void onCancel() {
                        paramDic.put("success", false);
                        paramDic.put("cancel", true);
                        SDKHandleClass.clientCall(paramDic);
                    }

                    // On a dialog error no reply is sent here. Instead, the same map, with "title"
                    // copied from "message", is serialised and handed to ShareClass.ShareObject as
                    // a second way to share.
                    @Override
                    public void onError(FacebookException error) {
                        Log.e("jswrapper", error.toString());

                        paramDic.put("title", paramDic.get("message"));
                        String param = SDKHandleClass.getAttachParamString(paramDic);
                        ShareClass.ShareObject(param);
                    }
                });

        // AUTOMATIC lets the SDK choose the dialog mode, unlike the feed mode used by share.
        shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);
    }

    /**
     * Sends a game request to the friends listed under "ids", with the given title, message and
     * data, and replies with success, cancel or error like share. "ids" must be a JSON array; each
     * entry is taken in string form, so a number 123 becomes "123".
     */
    public static void sharePlayers(String param) {
        final Map<String, Object> paramDic = SDKHandleClass.getAttachParamDic(param);

        String title = (String)paramDic.get("title");

        String message = (String)paramDic.get("message");

        JSONArray fids = (JSONArray)paramDic.get("ids");

        String data = (String)paramDic.get("data");

        List<String> ids = new ArrayList<String>();
        for (int i = 0; i < fids.length(); i++) {
            ids.add(fids.optString(i));
        }

        final GameRequestContent content = new GameRequestContent.Builder()
                .setRecipients(ids)
                .setMessage(message)
                .setTitle(title)
                .setData(data)
                .build();

        requestDialog.registerCallback(
                shareCallbackManager,
                new FacebookCallback<GameRequestDialog.Result>() {
                    public void onSuccess(GameRequestDialog.Result result) {
                        paramDic.put("success", true);
                        SDKHandleClass.clientCall(paramDic);
                    }

                    public void onCancel() {
                        paramDic.put("success", false);
                        paramDic.put("cancel", true);
                        SDKHandleClass.clientCall(paramDic);
                    }

                    @Override
                    public void onError(FacebookException error) {
                        paramDic.put("success", false);
                        paramDic.put("msg", error.getMessage());
                        SDKHandleClass.clientCall(paramDic);
                    }
                });

        // The dialog is shown from the UI thread, whichever thread called this method.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                requestDialog.show(content);
            }
        });
    }

    /**
     * Works like sharePlayers but has no fixed recipients: the filter limits the picker to friends
     * who do not use the app.
     */
    public static void shareInvite(String param) {
        final Map<String, Object> paramDic = SDKHandleClass.getAttachParamDic(param);

        String title = (String)paramDic.get("title");

        String message = (String)paramDic.get("message");

        String data = (String)paramDic.get("data");

        final GameRequestContent content = new GameRequestContent.Builder()
                .setFilters(GameRequestContent.Filters.APP_NON_USERS)
                .setMessage(message)
                .setTitle(title)
                .setData(data)
                .build();

        requestDialog.registerCallback(
                shareCallbackManager,
                new FacebookCallback<GameRequestDialog.Result>() {
                    public void onSuccess(GameRequestDialog.Result result) {
                        paramDic.put("success", true);
                        SDKHandleClass.clientCall(paramDic);
                    }

                    public void onCancel() {
                        paramDic.put("success", false);
                        paramDic.put("cancel", true);
                        SDKHandleClass.clientCall(paramDic);
                    }

                    @Override
                    public void onError(FacebookException error) {
                        paramDic.put("success", false);
                        paramDic.put("msg", error.getMessage());
                        SDKHandleClass.clientCall(paramDic);
                    }
                });

        requestDialog.show(content);
    }

    /**
     * Reads the user's pending app requests and replies with success false on an error or empty
     * body. When at least one exists, the first one's "data" string is parsed like a call
     * parameter and put under "query", and that request is deleted by its id. An empty list still
     * replies success true, with no "query".
     */
    public static void getQuery(String param) {
        final Map<String, Object> paramDic = SDKHandleClass.getAttachParamDic(param);

        GraphRequest request = GraphRequest.newGraphPathRequest(
                AccessToken.getCurrentAccessToken(),
                "me/apprequests",
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {

                        if (response.getError() != null) {
                            paramDic.put("success", false);
                            SDKHandleClass.clientCall(paramDic);
                            return;
                        }

                        JSONObject datas = response.getJSONObject();
                        if (datas == null) {
                            paramDic.put("success", false);
                            SDKHandleClass.clientCall(paramDic);
                            return;
                        }
                        if (datas.optJSONArray("data").length() > 0) {
                            final String data = datas.optJSONArray("data").optJSONObject(0).optString("data");
                            paramDic.put("query", SDKHandleClass.getAttachParamDic(data));
                            // Delete the consumed app request
                            GraphRequest deleteRequest = GraphRequest.newGraphPathRequest(
                                    AccessToken.getCurrentAccessToken(),
                                    datas.optJSONArray("data").optJSONObject(0).optString("id"),
                                    null);
                            // The delete runs with a null callback, so its outcome is not checked
                            // and the reply below does not wait for it.
                            deleteRequest.setHttpMethod(HttpMethod.DELETE);
                            deleteRequest.executeAsync();
                        }
                        paramDic.put("success", true);

                        SDKHandleClass.clientCall(paramDic);
                    }
                });
        request.setHttpMethod(HttpMethod.GET);
        request.executeAsync();
    }
}
