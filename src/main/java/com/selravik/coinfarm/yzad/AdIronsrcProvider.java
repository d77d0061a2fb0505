/*
 * Ad provider for the "ironsrc" config section. setup stores the activity, registers listeners and
 * starts the IAD, RAD and banner kinds, each only when its id list in the config is not empty.
 * ADCenter then queries and shows ads through the IADProvider methods. Listener callbacks report
 * outcomes through sendShowIADResult and sendShowRADResult, retry failed loads after
 * getReloadInterval() and send view and click events to AppAnalytic. onResume and onPause use the
 * activity stored by setup, so setup must come first.
 */
package com.selravik.coinfarm.yzad;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.selravik.coinfarm.AppAnalytic;
import com.selravik.coinfarm.yzad.core.MainHandler;
import com.selravik.coinfarm.yzad.util.Logger;
import com.ironsource.d.af;
import com.ironsource.d.ag;
import com.ironsource.d.e.c_2;
import com.ironsource.d.g.l;
import com.ironsource.d.h.a_2;
import com.ironsource.d.h.k;
import com.ironsource.d.h.r;
import com.ironsource.d.z;

public class AdIronsrcProvider extends AdAdapter
{
    private final static String TAG = "Ironsrc";

    /**
     * Stored by setup; onResume and onPause use it instead of the argument they receive.
     */
    Activity context;
    k iadListener;

    ag adView;

    /**
     * Set when a reward callback arrives, then read and cleared on close, so a RAD closed before
     * its reward resolves false.
     */
    Boolean radRewarded = false;

    public AdIronsrcProvider() {
        super("ironsrc");
    }

    /**
     * Returns early, with nothing registered, when plat or activity is null. The activity is
     * stored before the three setup steps because each of them passes context on.
     */
    @Override
    public void setup(Activity activity) {
        if (plat == null) {
            Logger.e(TAG, "plat empty.");
            return;
        }
        if (activity == null) {
            Logger.e(TAG, "activity null.");
            return;
        }
        this.context = activity;

        af.a(activity, true);

        ADCenter.getIns().isDev(null);

        setupIAD();
        setupRAD();
        setupBad();
    }

    //full screen ad

    private void setupIAD() {
        // The reset call only checks that IAD ids exist and starts the rotation at 0; with no ids,
        // no listener is registered and no load starts.
        String adId = getNextIadId(true);
        if (adId == null) {
            Logger.e(TAG, "iad empty");
            return;
        }
        iadListener = new k() {
            @Override
            public void onInterstitialAdReady()
            {
                Logger.e(TAG, "iad loaded!");
            }

            @Override
            public void onInterstitialAdLoadFailed(c_2 error)
            {
                Logger.e(TAG, "iad load failed:%s %s", error.a(), error.b());
                // A failed load retries after getReloadInterval() with reset false, which moves on
                // to the next id in the rotation.
                MainHandler.getInstance().postDelayed(() -> loadIad(false), getReloadInterval());
            }

            @Override
            public void onInterstitialAdOpened() {
            }

            @Override
            public void onInterstitialAdClosed() {
                // A close resolves the pending show as a success, then reloads from the first id.
                sendShowIADResult(true);
                loadIad(true);
            }

            @Override
            public void onInterstitialAdShowSucceeded() {
                AppAnalytic.iadview(plat);
            }

            @Override
            public void onInterstitialAdShowFailed(c_2 error)
            {
                Logger.e(TAG, "iad show failed:%s %s", error.a(), error.b());
                // Resolves the pending promise false and loads again, as a close does.
                sendShowIADResult(false);
                loadIad(true);
            }

            @Override
            public void onInterstitialAdClicked() {
                AppAnalytic.iadclick(plat);
            }
        };
        af.a(iadListener);
        af.a(context, appId, af.a_2.INTERSTITIAL);
        loadIad(true);
    }

    /**
     * Advances the IAD rotation that getIadPrice reads, then posts af.c() to MainHandler; an
     * exception there is logged and not rethrown.
     */
    final void loadIad(boolean reset) {
        String adId = getNextIadId(reset);
        if (adId == null) {
            Logger.e(TAG, "iad empty..");
            return;
        }
        MainHandler.getInstance().post(() -> {
            try
            {
                af.c();
            } catch (Exception e) {
                Logger.e(TAG,"loadIad Exception...");
                e.printStackTrace();
            }
        });
    }

    @Override
    public boolean hasIAD() {
        return af.e();
    }

    @Override
    public boolean showIAD() {
        Logger.d(TAG,"showIAD");
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                af.d();
            }
        });

        // Returns true once the show is posted; the real outcome arrives later through
        // onInterstitialAdClosed or onInterstitialAdShowFailed.
        return true;
    }

    @Override
    public void onResume(Context context) {
        // Passes the activity stored by setup rather than the argument.
        af.a(this.context);
    }

    @Override
    public void onPause(Context context) {
        af.b(this.context);
    }

    @Override
    public void onDestroy(Context context) {
    }

    private void setupRAD() {
        // Same presence check as setupIAD, for the RAD ids.
        String adId = getNextRadId(true);
        if (adId == null) {
            Logger.e(TAG, "rad empty");
            return;
        }

        radListener = new r() {
            @Override
            public void onRewardedVideoAdOpened() {
            }

            @Override
            public void onRewardedVideoAdClosed() {
                // Sends whether a reward arrived during this show, then clears the flag for the
                // next show.
                sendShowRADResult(radRewarded);
                radRewarded = false;
            }

            @Override
            public void onRewardedVideoAvailabilityChanged(boolean b) {
                if (b) {
                    Logger.d(TAG, "rad loaded");
                } else {
                    Logger.e(TAG, "rad load fail");
                }
            }

            @Override
            public void onRewardedVideoAdStarted() {
                AppAnalytic.radview(plat);
            }

            @Override
            public void onRewardedVideoAdEnded() {
            }

            @Override
            public void onRewardedVideoAdRewarded(l placement) {
                // Here you can reward your user
                Logger.d(TAG,"rad played. %s", placement.a());
                radRewarded = true;
            }

            @Override
            public void onRewardedVideoAdShowFailed(c_2 error) {
                // when the video fails to show it will send this callback
                Logger.e(TAG, "rad show fail:%s:%s", error.a(), error.b());
                sendShowRADResult(false);
            }

            @Override
            public void onRewardedVideoAdClicked(l placement) {
                AppAnalytic.radclick(plat);
            }
        };
        af.a(radListener);
        af.a(context, appId, af.a_2.REWARDED_VIDEO);
        loadRad(true);
    }

    /**
     * Kept in a field, like iadListener, and registered by setupRAD.
     */
    r radListener;

    /**
     * Advances the RAD rotation that getRadPrice reads; returns early when no RAD ids are
     * configured.
     */
    private void loadRad(boolean reset) {
        String adId = getNextRadId(reset);
        if (adId == null) {
            Logger.e(TAG, "rad empty..");
            return;
        }
        MainHandler.getInstance().post(() -> {
        });
    }

    @Override
    public boolean hasRAD() {
        return af.b();
    }

    @Override
    public boolean showRAD() {
        Logger.d(TAG, "showRad");
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                af.a();
            }
        });
        // Returns true once the show is posted; the result comes from onRewardedVideoAdClosed or
        // onRewardedVideoAdShowFailed.
        return true;
    }

    private void setupBad() {
        // Returns early when no bads id is configured; a null adView also stops setup before any
        // listener is attached.
        String adId = getNextBadId(true);
        if (adId == null) {
            Logger.e(TAG, "bad empty..");
            return;
        }
        af.a(context, appId, af.a_2.BANNER);
        adView = af.a(context, z.e);

        if (adView == null) {
            Logger.e(TAG, "banner view create fail");
            return;
        }
        adView.setBannerListener(new a_2() {
            @Override
            public void onBannerAdLoaded() {
                Logger.d(TAG, "bad loaded!");
                // Shown at the bottom centre of the content; ADCenter attaches only the first banner
                // loaded and ignores later ones.
                ADCenter.onBannerLoaded(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL), plat);
            }

            @Override
            public void onBannerAdLoadFailed(c_2 error) {
                Logger.e(TAG, "bad load fail:%s %s", error.a(), error.b());
                // Retries after getReloadInterval() with the same af.a(adView) call that setupBad
                // ends with.
                MainHandler.getInstance().postDelayed(() -> af.a(adView), getReloadInterval());
            }

            @Override
            public void onBannerAdClicked() {
                AppAnalytic.badclick(plat);
            }

            @Override
            public void onBannerAdScreenPresented() {
            }

            @Override
            public void onBannerAdScreenDismissed() {
            }

            @Override
            public void onBannerAdLeftApplication() {
            }
        });
        af.a(adView);
    }
}
