package app.ads;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;

import f8.j_2;

import o8.l_2;

// Listens for banner ad events and passes load errors to the callback.
public final class BannerAdListener implements BannerListener {
    public final l_2<String, j_2> onErrorCallback;

    public BannerAdListener(l_2<? super String, j_2> onErrorCallback) {
        // The unchecked cast narrows the wildcard so the stored field is typed with String.
        this.onErrorCallback = (l_2<String, j_2>) onErrorCallback;
    }

    /**
     * Every banner event other than a load failure is ignored.
     */
    @Override
    public void onBannerAdLoaded() {}

    @Override
    public void onBannerAdLoadFailed(IronSourceError error) {
        l_2<String, j_2> onErrorCallback = this.onErrorCallback;
        // With a null callback, load failures are dropped silently.
        if (onErrorCallback != null) {
            String errorMessage = error.getErrorMessage();
            onErrorCallback.h(errorMessage);
        }
    }

    @Override
    public void onBannerAdScreenPresented() {}

    @Override
    public void onBannerAdScreenDismissed() {}

    @Override
    public void onBannerAdClicked() {}

    @Override
    public void onBannerAdLeftApplication() {}
}
