/*
 * Stand-in for the ironSource mediation SDK's banner size (an outside ad service that can't be had
 * here): only the size the app asks for.
 */
package com.ironsource.mediationsdk;

public class ISBannerSize {
    public static final ISBannerSize BANNER = new ISBannerSize();

    private ISBannerSize() {}
}
