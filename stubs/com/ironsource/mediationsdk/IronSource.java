/*
 * Stand-in for the ironSource mediation SDK (an outside ad service that can't be had here): only
 * the members the app calls. It loads and shows no ad and never calls a listener back.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;

import com.ironsource.mediationsdk.sdk.InterstitialListener;

public final class IronSource {
    public enum AD_UNIT { INTERSTITIAL, BANNER }

    private IronSource() {}

    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {}

    /**
     * Always false here, unlike the SDK once an interstitial loads.
     */
    public static boolean isInterstitialReady() {
        return false;
    }

    public static void setInterstitialListener(InterstitialListener listener) {}

    public static void loadInterstitial() {}

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity);
    }

    public static void loadBanner(IronSourceBannerLayout banner) {}

    public static void onPause(Activity activity) {}

    public static void onResume(Activity activity) {}
}
