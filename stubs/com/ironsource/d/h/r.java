/*
 * Stand-in for IronSource's rewarded video listener (com.ironsource.d.h.r, the SDK's obfuscated name).
 */
package com.ironsource.d.h;

import com.ironsource.d.e.c_2;
import com.ironsource.d.g.l;

public interface r {
    void onRewardedVideoAdOpened();

    void onRewardedVideoAdClosed();

    void onRewardedVideoAvailabilityChanged(boolean available);

    void onRewardedVideoAdStarted();

    void onRewardedVideoAdEnded();

    void onRewardedVideoAdRewarded(l placement);

    void onRewardedVideoAdShowFailed(c_2 error);

    void onRewardedVideoAdClicked(l placement);
}
