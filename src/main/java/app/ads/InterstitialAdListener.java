package app.ads;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import listeners.AdRefreshListener;

// Listens for interstitial ad events and reports errors and closing to the callback.
public final class InterstitialAdListener implements InterstitialListener {
    public final AdRefreshListener callback;

    public InterstitialAdListener(AdRefreshListener callback) {
        this.callback = callback;
    }

    @Override
    public void onInterstitialAdReady() {}

    @Override
    public void onInterstitialAdLoadFailed(IronSourceError error) {
        // With a null callback, load errors are ignored.
        if (callback != null) {
            callback.reportError(error.getErrorMessage());
        }
    }

    @Override
    public void onInterstitialAdOpened() {}

    /**
     * Closing is the only non-error event passed on; open, show success and click are ignored.
     */
    @Override
    public void onInterstitialAdClosed() {
        if (callback != null) {
            callback.onAdRefresh();
        }
    }

    @Override
    public void onInterstitialAdShowSucceeded() {}

    @Override
    public void onInterstitialAdShowFailed(IronSourceError error) {
        // Show failures go through the same reportError as load failures, so the callback cannot
        // tell them apart.
        if (callback != null) {
            callback.reportError(error.getErrorMessage());
        }
    }

    @Override
    public void onInterstitialAdClicked() {}
}
