/*
 * Coordinates the app's ad providers: a lazily created singleton keeps a list of AdAdapter
 * instances built from a JSON config, and static entry points that take a parameter string drive
 * it and report back through SDKHandleClass. init(Activity) must run first, because setup, banner
 * attachment, device id lookup and lifecycle forwarding all use the static activity. A show
 * request picks the ready provider with the highest current price and stores a one-shot callback.
 * The caller's Promise is resolved later, when the provider calls sendShowIADResult or
 * sendShowRADResult. Only the first banner loaded after each setup is attached.
 */
package com.selravik.coinfarm.yzad;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.selravik.coinfarm.SDKHandleClass;
import com.selravik.coinfarm.yzad.core.ICallBack;
import com.selravik.coinfarm.yzad.core.Promise;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public class ADCenter {
    private static final String TAG = "Ads";

    /**
     * Created on the first getIns() call and never replaced; the static lifecycle methods and
     * initAd also go through getIns(), so they create it when needed.
     */
    private static ADCenter ins;
    //banner is special. only one ad can be show.
    private static AtomicReference<String> bannerPlat = new AtomicReference<>();

    /**
     * Filled by initPlats; setup removes adapters whose plat is null, so every entry left after
     * setup has a non-null plat.
     */
    private List<AdAdapter> providers = new ArrayList<>();
    /**
     * Set by init(Activity) and needed before setup or any static forwarder runs, since providers
     * receive it and addContentView is called on it.
     */
    public static Activity activity;

    private ADCenter() {
    }

    public static void init(Activity context) {
        activity = context;
    }


    /**
     * Returns true and resolves the promise true when no exception escapes; an exception resolves
     * false and returns false.
     */
    public boolean setup(String configJson, Promise promise) {
        // Cleared first so that a banner from the new providers can be attached again.
        bannerPlat.set(null);
        boolean result = false;
        try {
            if (providers.size() > 0) {
                // Old adapters get onDestroy before they are discarded.
                for (IADProvider provider : providers) {
                    provider.onDestroy(activity);
                }
                providers.clear();
            }
            initPlats(configJson);
            // An iterator lets adapters be removed while looping; item.plat is null when
            // AdAdapter.initConfig found no section for it, so a config without an "ironsrc" key
            // drops the only provider.
            Iterator<AdAdapter> it = providers.iterator();
            AdAdapter item = null;
            while (it.hasNext()) {
                item = it.next();
                item.setup(activity);
                if (item.plat==null)
                {
                    it.remove();
                }
            }
            result = true;
            if (promise != null) promise.resolve(true);
        } catch (Exception e) {
            e.printStackTrace();
            if (promise != null) promise.resolve(false);
        }
        return result;
    }

    /**
     * The config must be loaded before adapters are constructed, because the AdAdapter constructor
     * reads AdsConfigHelper at once; the list then holds a single AdIronsrcProvider.
     */
    public void initPlats(String configJson) {
        AdsConfigHelper.getInstance().init(configJson);
        providers.clear();
        providers.add(new AdIronsrcProvider());
    }

    public static ADCenter getIns() {
        if (ins == null) {
            ins = new ADCenter();
        }
        return ins;
    }

    /**
     * Called by a provider once its banner view has loaded. The view is attached only when the
     * singleton exists and no banner is set yet, and then plat is recorded. A false return tells
     * the caller its banner was not attached.
     */
    public static boolean onBannerLoaded(View view, ViewGroup.LayoutParams layoutParams, String plat) {
        if (ins == null) return false;

        if (isBannerSeted()) return false;

        activity.addContentView(view, layoutParams);
        bannerPlat.set(plat);

        return true;
    }

    /**
     * True once a banner has been attached since the last setup.
     */
    public static boolean isBannerSeted() {
        return bannerPlat.get() != null;
    }


    public String getName() {
        return "ADCenter";
    }

    public void log(String s) {
    }

    public void log(String format, Object... args) {
    }

    /**
     * Each holds at most one pending result: a later show replaces it and a send clears it.
     */
    private ICallBack interstitial_showed_callback, rewardview_showed_callback;

    /**
     * Sorts by IAD price, highest first, then by order, lowest first. Example: prices 50 and 30
     * give 30 - 50 = -20, so the 50 adapter comes first; equal prices with orders 5 and 10 give
     * -5, so order 5 comes first. An adapter with no ids has price -1 and sorts after priced ones.
     */
    private Comparator<AdAdapter> iadComparator = new Comparator<AdAdapter>() {
        @Override
        public int compare(AdAdapter o1, AdAdapter o2) {
            int result = o2.getIadPrice() - o1.getIadPrice();
            if (result == 0) {
                result = o1.getOrder() - o2.getOrder();
            }
            return result;
        }
    };

    /**
     * Same ordering as iadComparator, using RAD prices.
     */
    private Comparator<AdAdapter> radComparator = new Comparator<AdAdapter>() {
        @Override
        public int compare(AdAdapter o1, AdAdapter o2) {
            int result = o2.getRadPrice() - o1.getRadPrice();
            if (result == 0) {
                result = o1.getOrder() - o2.getOrder();
            }
            return result;
        }
    };


    /**
     * Runs the pending callback and then clears it, so only the first result after a show reaches
     * the promise; a result that arrives with nothing pending is dropped.
     */
    public void sendShowIADResult(boolean value) {
        if (interstitial_showed_callback != null) {
            interstitial_showed_callback.run(value);
            interstitial_showed_callback = null;
        }
    }

    public void sendShowRADResult(boolean value) {
        if (rewardview_showed_callback != null) {
            rewardview_showed_callback.run(value);
            rewardview_showed_callback = null;
        }
    }

    /**
     * True as soon as any provider reports a ready IAD; the promise receives the same value.
     */
    public boolean hasIAD(Promise promise) {
        for (IADProvider provider : providers) {
            if (provider.hasIAD()) {
                if (promise != null) promise.resolve(true);
                return true;
            }
        }
        if (promise != null) promise.resolve(false);
        return false;
    }

    /**
     * Tries ready providers from the highest price down, and checks hasIAD again just before each
     * show. On the first show that returns true, the promise is kept in
     * interstitial_showed_callback and resolved later by sendShowIADResult, not here. If nothing
     * shows, the promise resolves false at once.
     */
    public boolean showIAD(final Promise promise) {
        List<AdAdapter> availables = new ArrayList<>();
        for (AdAdapter provider : providers) {
            if (provider.hasIAD()) {
                availables.add(provider);
            }
        }
        Collections.sort(availables, iadComparator);
        for (AdAdapter item : availables) {
            if (item.hasIAD() && item.showIAD()) {
                // Stored only after showIAD returned true, and it replaces any earlier pending
                // callback.
                interstitial_showed_callback = new ICallBack() {
                    @Override
                    public void run(boolean value) {
                        if (promise != null) promise.resolve(value);
                    }
                };
                return true;
            }
        }
        if (promise != null) promise.resolve(false);
        return false;
    }

    /**
     * RAD counterpart of hasIAD.
     */
    public boolean hasRAD(Promise promise) {
        for (IADProvider provider : providers) {
            if (provider.hasRAD()) {
                if (promise != null) promise.resolve(true);
                return true;
            }
        }
        if (promise != null) promise.resolve(false);
        return false;
    }

    /**
     * Same flow as showIAD, using RAD checks and radComparator; the promise is resolved later
     * through sendShowRADResult.
     */
    public boolean showRAD(Promise promise) {
        List<AdAdapter> availables = new ArrayList<>();
        for (AdAdapter provider : providers) {
            if (provider.hasRAD()) {
                availables.add(provider);
            }
        }
        Collections.sort(availables, radComparator);
        for (AdAdapter item : availables) {
            if (item.hasRAD() && item.showRAD()) {
                rewardview_showed_callback = new ICallBack() {
                    @Override
                    public void run(boolean value) {
                        if (promise != null) promise.resolve(value);
                    }
                };
                return true;
            }
        }
        if (promise != null) promise.resolve(false);
        return false;
    }

    /**
     * Always reports false, through both the promise and the return value.
     */
    public boolean isDev(Promise promise) {
        if (promise != null) promise.resolve(false);
        return false;
    }

    /**
     * Returns null when there is no telephony service, when READ_PHONE_STATE is not granted or
     * when the lookup throws; the promise receives the same value, null included.
     */
    public String getDeviceId(Promise promise) {
        Object service = activity.getSystemService(android.content.Context.TELEPHONY_SERVICE);
        String serial = null;
        if (service != null) {
            TelephonyManager tm = (TelephonyManager) service;
            try {
                if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) serial = tm.getDeviceId();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (promise != null) {
            promise.resolve(serial);
        }
        return serial;
    }


    /**
     * Forwards to each current provider and passes the static activity; getIns() creates the
     * singleton, with an empty list, if it is missing.
     */
    public static void onResume() {
        for (IADProvider provider : getIns().providers) {
            provider.onResume(activity);
        }
    }

    public static void onPause() {
        for (IADProvider provider : getIns().providers) {
            provider.onPause(activity);
        }
    }

    public static void onDestroy() {
        for (IADProvider provider : getIns().providers) {
            provider.onDestroy(activity);
        }
    }

    /**
     * Reads configJson from the parsed parameter map and runs setup without a promise. It then
     * passes the same map to SDKHandleClass.clientCall whether or not setup succeeded.
     */
    public static void initAd(final String param) {
        Map<String, Object> paramDic = SDKHandleClass.getAttachParamDic(param);
        String configJson = (String) paramDic.get("configJson");
        getIns().setup(configJson, null);
        SDKHandleClass.clientCall(paramDic);
    }

    /**
     * Answers synchronously: the readiness value goes back as the return of clientCallDirect.
     */
    public static String isVideoPrepared(final String param) {
        Map<String, Object> paramDic = SDKHandleClass.getAttachParamDic(param);
        boolean prepared = getIns().hasRAD(null);
        return SDKHandleClass.clientCallDirect(prepared);
    }

    /**
     * The promise fires either at once, when showRAD finds no provider, or later, when the
     * provider reports the result. It writes success into the parameter map and hands the map to
     * clientCall. Any data other than Boolean true counts as failure.
     */
    public static void showVideo(final String param) {
        final Map<String, Object> paramDic = SDKHandleClass.getAttachParamDic(param);
        getIns().showRAD(new Promise() {
            @Override
            public void resolve(Object data) {
                if (data.equals(true)) {
                    paramDic.put("success", true);
                } else {
                    paramDic.put("success", false);
                }
                SDKHandleClass.clientCall(paramDic);
            }

            @Override
            public void reject(String code, String message) {

            }
        });
    }

    public static String isInterstitialPrepared(final String param) {
        Map<String, Object> paramDic = SDKHandleClass.getAttachParamDic(param);
        boolean prepared = getIns().hasIAD(null);
        return SDKHandleClass.clientCallDirect(prepared);
    }

    /**
     * IAD version of showVideo, with the same success mapping.
     */
    public static void showInterstitial(final String param) {
        final Map<String, Object> paramDic = SDKHandleClass.getAttachParamDic(param);
        getIns().showIAD(new Promise() {
            @Override
            public void resolve(Object data) {
                if (data.equals(true)) {
                    paramDic.put("success", true);
                } else {
                    paramDic.put("success", false);
                }
                SDKHandleClass.clientCall(paramDic);
            }

            @Override
            public void reject(String code, String message) {

            }
        });
    }

}
