/*
 * Stand-in for IronSource's banner listener (com.ironsource.d.h.a_2, the SDK's obfuscated name).
 */
package com.ironsource.d.h;

import com.ironsource.d.e.c_2;

public interface a_2 {
    void onBannerAdLoaded();

    void onBannerAdLoadFailed(c_2 error);

    void onBannerAdClicked();

    void onBannerAdScreenPresented();

    void onBannerAdScreenDismissed();

    void onBannerAdLeftApplication();
}
