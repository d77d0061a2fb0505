/*
 * Stand-in for AdMob's reward (Google Mobile Ads), an ad service that is not here.
 */
package com.google.android.gms.ads.reward;

/**
 * Has no getType or getAmount here.
 */
public interface RewardItem {
}
