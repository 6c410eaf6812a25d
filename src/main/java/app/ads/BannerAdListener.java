/*
 * Adapts the ad SDK's banner callbacks to one Kotlin function: only a failed load is acted on, and
 * it hands the SDK's error message to the function given at construction. Every other banner event
 * is accepted and ignored.
 */
package app.ads;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

// Listens for banner ad events and passes load errors to the callback.
public final class BannerAdListener implements BannerListener {
    public final Function1<? super String, Unit> onErrorCallback;

    public BannerAdListener(Function1<? super String, Unit> onErrorCallback) {
        this.onErrorCallback = onErrorCallback;
    }

    @Override
    public void onBannerAdLoaded() {}

    @Override
    public void onBannerAdLoadFailed(IronSourceError error) {
        // A null callback is allowed and simply drops the error.
        if (onErrorCallback != null) {
            onErrorCallback.invoke(error.getErrorMessage());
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
