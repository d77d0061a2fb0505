/*
 * Stand-in for IronSource's interstitial listener (com.ironsource.d.h.k, the SDK's obfuscated name).
 */
package com.ironsource.d.h;

import com.ironsource.d.e.c_2;

public interface k {
    void onInterstitialAdReady();

    void onInterstitialAdLoadFailed(c_2 error);

    void onInterstitialAdOpened();

    void onInterstitialAdClosed();

    void onInterstitialAdShowSucceeded();

    void onInterstitialAdShowFailed(c_2 error);

    void onInterstitialAdClicked();
}
