/*
 * Runs a rewarded video ad and reports results back through SDKHandleClass. init must run first,
 * because every path dereferences the stored activity. initAd then creates the ad instance, reads
 * the ad unit id from the "vid" key and starts a load. showVideo keeps its request map so that the
 * listener's onRewarded can answer it with success true. The listener reloads after each close and
 * retries failed loads after a growing delay, while isVideoPrepared answers synchronously from the
 * loaded flag.
 */
package com.selravik.coinfarm;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.Map;

public class AdmobSdk {
    public static Activity activity = null;
    public static void init(Activity actv) {
        activity = actv;
    }
    static RewardedVideoAd rewardedVideoAd;
    /**
     * Set true only by onRewardedVideoAdLoaded and cleared by preparevideo at the start of each
     * load, so it reads false while a request is in flight.
     */
    static boolean rewardedVideoAdLoaded;
    static String TAG = "admob_ad";
    static String videoId = "ca-app-pub-0000000000000000/0000000000";
    /**
     * Holds the pending showVideo request until a reward answers it; the locals in initAd and
     * prepareVideo shadow it and never touch it.
     */
    static  Map<String, Object> adParamDic = null;

    public static void onResume() {if(rewardedVideoAd!=null) {rewardedVideoAd.resume(activity);}}
    public static void onPause()  {if(rewardedVideoAd!=null) {rewardedVideoAd.pause(activity);} }
    public static void onDestroy()  {if(rewardedVideoAd!=null) {rewardedVideoAd.destroy(activity);}  }

    public static void initAd(String data) {
        // This local shadows the static field, so the map parsed here is only echoed back by
        // clientCall and never awaits a reward.
        Map<String, Object> adParamDic = SDKHandleClass.getAttachParamDic(data);
        MobileAds.initialize(activity);
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity);
        rewardedVideoAd.setRewardedVideoAdListener(ad_listener);

        // If the map has no "vid" key, get returns null and videoId becomes null.
        String vid = (String) adParamDic.get("vid");
        videoId = vid;

        preparevideo();
        SDKHandleClass.clientCall(adParamDic);
    }
    public static void prepareVideo(String strJSON){
        Map<String, Object> adParamDic = SDKHandleClass.getAttachParamDic(strJSON);
        preparevideo();
        SDKHandleClass.clientCall(adParamDic);
    }
    public static void showVideo(String data){
        // A second showVideo before a reward replaces the pending map, so only the latest request
        // gets the success reply.
        adParamDic = SDKHandleClass.getAttachParamDic(data);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If no ad is loaded, or initAd hasn't run, show is skipped and no callback is
                // made for this request.
                if (rewardedVideoAd != null && rewardedVideoAd.isLoaded()) {
                    rewardedVideoAd.show();
                }
            }
        });
    };
    public static  String isVideoPrepared(String attached_param){
        // The parsed map is discarded and the reply comes from clientCallDirect's return value
        // instead.
        SDKHandleClass.getAttachParamDic(attached_param);
        if(rewardedVideoAd==null) {
            // With no instance yet, preparevideo only clears the flag, because its posted load is
            // skipped while rewardedVideoAd is null.
            preparevideo();
            return SDKHandleClass.clientCallDirect(false);
        }
        else {
            return SDKHandleClass.clientCallDirect(rewardedVideoAdLoaded);
        }
    }

    static RewardedVideoAdListener ad_listener =  new RewardedVideoAdListener() {
        @Override
        public void onRewarded(RewardItem reward) {
            Log.d(TAG, "onRewarded!");
            // Clearing the map after the reply means one showVideo is answered at most once.
            if(adParamDic != null) {
                adParamDic.put("success", true);
                SDKHandleClass.clientCall(adParamDic);
                adParamDic = null;
            }
            AppAnalytic.logADView("video","");
        }
        @Override
        public void onRewardedVideoAdLeftApplication() {
            Log.d(TAG, "onRewardedVideoAdLeftApplication");
        }
        @Override
        public void onRewardedVideoAdClosed() {
            Log.d(TAG, "onRewardedVideoAdClosed");
            // Each close starts the next load, so an ad is ready for the following show.
            preparevideo();
        }
        @Override
        public void onRewardedVideoAdFailedToLoad(int errorCode) {
            Log.e(TAG, "onRewardedVideoAdFailedToLoad");
            // retryTimes counts consecutive failures and is reset only by a successful load.
            retryTimes += 1;
            // retry with exponential back-off
            new Thread()
            {
                public void run() {
                    try {
                        // The delay is 2^retryTimes*5000+21000 ms, so the first retry waits 31000
                        // ms, the second 41000 ms and the third 61000 ms.
                        sleep((int) Math.pow(2, retryTimes) * 5000 + 21000);
                        preparevideo();
                    } catch (InterruptedException e) {        }
                }
            }.start();
        }
        @Override
        public void onRewardedVideoAdLoaded() {
            Log.d(TAG, "onRewardedVideoAdLoaded");
            retryTimes = 0;
            rewardedVideoAdLoaded = true;
        }
        @Override
        public void onRewardedVideoAdOpened() {
            Log.d(TAG, "onRewardedVideoAdOpened");
        }
        @Override
        public void onRewardedVideoStarted() {
            Log.d(TAG, "onRewardedVideoStarted");
        }
        @Override
        public void onRewardedVideoCompleted() {
            Log.d(TAG, "onRewardedVideoCompleted");
        }
    };
    /**
     * Shared between listener callbacks and the retry threads without synchronization.
     */
    static int retryTimes = 0;
    static  void preparevideo(){
        // Cleared before the load is posted, so isVideoPrepared cannot report an ad that is being
        // replaced.
        rewardedVideoAdLoaded = false;
        // The load is posted to the UI thread because the retry thread also calls this. Before
        // initAd there is no ad to load.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (rewardedVideoAd != null) rewardedVideoAd.loadAd(videoId ,new AdRequest.Builder().build());
            }
        });
    }

}
