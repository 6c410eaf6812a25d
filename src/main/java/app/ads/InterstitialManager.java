package app.ads;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;

import adcallbacks.AdCallback;

// Manages IronSource interstitial ads.
public final class InterstitialManager {
    public static InterstitialManager instance;
    public IronSourceBannerLayout bannerLayout;

    public final void loadInterstitial(final AdCallback callback) {
        // When an interstitial is already ready, nothing is loaded and the given callback is not
        // registered.
        if (IronSource.isInterstitialReady()) return;
        // This replaces any earlier listener, so only the latest callback hears results.
        IronSource.setInterstitialListener(new InterstitialAdListener(callback));
        IronSource.loadInterstitial();
    }
}
