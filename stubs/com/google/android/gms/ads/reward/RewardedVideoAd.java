/*
 * Stand-in for AdMob's rewarded video ad (Google Mobile Ads), an ad service that is not here. It
 * fills and shows at once, with no network: a load with an ad unit id loads, one without fails.
 */
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    private final Handler main = new Handler(Looper.getMainLooper());
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public void resume(Context context) {
    }

    public void pause(Context context) {
    }

    public void destroy(Context context) {
        loaded = false;
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd(final String adUnitId, AdRequest request) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (adUnitId == null || adUnitId.isEmpty()) {
                    listener.onRewardedVideoAdFailedToLoad(ERROR_CODE_INVALID_REQUEST);
                } else {
                    loaded = true;
                    listener.onRewardedVideoAdLoaded();
                }
            }
        });
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        // Runs the whole playback at once on the caller's thread, while the SDK reports these as
        // the user watches.
        listener.onRewardedVideoAdOpened();
        listener.onRewardedVideoStarted();
        listener.onRewardedVideoCompleted();
        // The reward has no type or amount, and onRewardedVideoAdLeftApplication is never called.
        listener.onRewarded(new RewardItem() {
        });
        listener.onRewardedVideoAdClosed();
    }
}
