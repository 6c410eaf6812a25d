package app.packageinfo;

import ads.AdSettings;

/**
 * App-wide switches read by the screens.
 */
public final class AppFlags {
    /** Whether the ironSource banner is shown; the same switch as AdSettings.showBanner. */
    public static final boolean iron = AdSettings.showBanner;
}
