/*
 * Stand-in for IronSource's banner view (com.ironsource.d.ag, the SDK's obfuscated name), an ad
 * service that is not here: an empty view.
 */
package com.ironsource.d;

import android.app.Activity;
import android.widget.FrameLayout;

import com.ironsource.d.h.a_2;

public class ag extends FrameLayout {
    a_2 listener;

    public ag(Activity activity) {
        super(activity);
    }

    public void setBannerListener(a_2 listener) {
        this.listener = listener;
    }
}
