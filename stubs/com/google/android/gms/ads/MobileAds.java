/*
 * Stand-in for AdMob's entry point (Google Mobile Ads), an ad service that is not here.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {
    public static void initialize(Context context) {
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        // Returns a new ad on each call, while the SDK gives its one RewardedVideoAd.
        return new RewardedVideoAd();
    }
}
