/*
 * Stand-in for the ironSource mediation SDK's banner view (an outside ad service that can't be had
 * here): an empty layout that never shows an ad nor calls its listener.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.sdk.BannerListener;

public class IronSourceBannerLayout extends FrameLayout {
    public IronSourceBannerLayout(Activity activity) {
        super(activity);
    }

    public void setBannerListener(BannerListener listener) {}
}
