/*
 * Stand-in for IronSource mediation's entry point (com.ironsource.d.af, the SDK's obfuscated name),
 * an ad service that is not here. Ads fill and show at once, with no network: init with a non-empty
 * app key readies its units, and every load of a unit not readied fails. Listener calls for loads
 * are posted to the main looper.
 */
package com.ironsource.d;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.d.e.c_2;
import com.ironsource.d.g.l;
import com.ironsource.d.h.k;
import com.ironsource.d.h.r;

import java.util.EnumSet;
import java.util.Set;

public class af {
    public enum a_2 {INTERSTITIAL, REWARDED_VIDEO, BANNER}

    static final int NOT_INITIALIZED = 508;
    static final int NO_ADS_TO_SHOW = 509;

    private static final Handler main = new Handler(Looper.getMainLooper());
    private static final Set<a_2> ready = EnumSet.noneOf(a_2.class);
    private static k interstitialListener;
    private static r videoListener;
    private static boolean interstitialReady;
    private static boolean videoAvailable;

    /** shouldTrackNetworkState */
    public static void a(Context context, boolean track) {
    }

    /** setInterstitialListener */
    public static void a(k listener) {
        interstitialListener = listener;
    }

    /** setRewardedVideoListener */
    public static void a(r listener) {
        videoListener = listener;
    }

    /** init: a non-empty app key readies the units, an empty one leaves them failing. */
    public static void a(Activity activity, String appKey, a_2... units) {
        for (a_2 unit : units) {
            if (appKey != null && !appKey.isEmpty()) {
                ready.add(unit);
            } else {
                ready.remove(unit);
            }
            if (unit == a_2.REWARDED_VIDEO) {
                videoAvailable = ready.contains(unit);
                main.post(() -> {
                    if (videoListener != null) videoListener.onRewardedVideoAvailabilityChanged(videoAvailable);
                });
            }
        }
    }

    /** loadInterstitial */
    public static void c() {
        main.post(() -> {
            if (ready.contains(a_2.INTERSTITIAL)) {
                interstitialReady = true;
                interstitialListener.onInterstitialAdReady();
            } else {
                interstitialListener.onInterstitialAdLoadFailed(notInitialized());
            }
        });
    }

    /** isInterstitialReady */
    public static boolean e() {
        return interstitialReady;
    }

    /** showInterstitial */
    public static void d() {
        if (!interstitialReady) {
            interstitialListener.onInterstitialAdShowFailed(new c_2(NO_ADS_TO_SHOW, "No ads to show"));
            return;
        }
        interstitialReady = false;
        interstitialListener.onInterstitialAdOpened();
        interstitialListener.onInterstitialAdShowSucceeded();
        interstitialListener.onInterstitialAdClosed();
    }

    /** onResume */
    public static void a(Activity activity) {
    }

    /** onPause */
    public static void b(Activity activity) {
    }

    /** isRewardedVideoAvailable */
    public static boolean b() {
        return videoAvailable;
    }

    /** showRewardedVideo */
    public static void a() {
        if (!videoAvailable) {
            videoListener.onRewardedVideoAdShowFailed(new c_2(NO_ADS_TO_SHOW, "No ads to show"));
            return;
        }
        // Availability stays true after a show and no change is reported, while IronSource reports
        // false until the next video has loaded.
        l placement = new l("DefaultRewardedVideo");
        videoListener.onRewardedVideoAdOpened();
        videoListener.onRewardedVideoAdStarted();
        videoListener.onRewardedVideoAdEnded();
        videoListener.onRewardedVideoAdRewarded(placement);
        videoListener.onRewardedVideoAdClosed();
    }

    /** createBanner */
    public static ag a(Activity activity, z size) {
        // Ignores the size here, while IronSource builds the banner at the size it is given.
        return new ag(activity);
    }

    /** loadBanner */
    public static void a(final ag banner) {
        main.post(() -> {
            if (ready.contains(a_2.BANNER)) {
                banner.listener.onBannerAdLoaded();
            } else {
                banner.listener.onBannerAdLoadFailed(notInitialized());
            }
        });
    }

    private static c_2 notInitialized() {
        return new c_2(NOT_INITIALIZED, "Load failed: not initialized with an app key");
    }
}
