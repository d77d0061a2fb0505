/*
 * setup takes the Activity, while the lifecycle hooks take only a Context. Each ad kind pairs a
 * has check with a show call, and both answer with a boolean.
 */
package com.selravik.coinfarm.yzad;

import android.app.Activity;
import android.content.Context;

/**
 * An ad network that ADCenter can set up, ask for interstitial (IAD) and rewarded (RAD) ads, and
 * pass the activity's lifecycle to.
 */
public interface IADProvider {
    void setup(Activity activity);

    boolean hasIAD();

    boolean showIAD();

    boolean hasRAD();

    boolean showRAD();

    void onResume(Context context);

    void onPause(Context context);

    void onDestroy(Context context);
}
