package app.ads;

import android.app.Activity;
import android.view.View;

import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import listeners.AdRefreshListener;

// Manages IronSource interstitial ads.
public final class InterstitialManager {
    public static InterstitialManager instance;
    public IronSourceBannerLayout bannerLayout;

    /**
     * The one shared manager, made on first use.
     */
    public static InterstitialManager getInstance() {
        if (instance == null) {
            instance = new InterstitialManager();
        }
        return instance;
    }

    /**
     * Starts the SDK for the interstitial and banner ad units.
     */
    public final void initializeIronSource(Activity activity, String appKey) {
        IronSource.init(activity, appKey, IronSource.AD_UNIT.INTERSTITIAL, IronSource.AD_UNIT.BANNER);
    }

    /**
     * Makes a new banner for this activity and loads it; load errors go to onError. Screens show
     * it through bannerView / ironSourceView.
     */
    public final void loadBanner(Activity activity, Function1<? super String, Unit> onError) {
        bannerLayout = IronSource.createBanner(activity, ISBannerSize.BANNER);
        bannerLayout.setBannerListener(new BannerAdListener(onError));
        IronSource.loadBanner(bannerLayout);
    }

    /** The banner made by loadBanner. */
    public final View getBannerView() {
        return bannerLayout;
    }

    /** The banner made by loadBanner, under the name the explorer reads. */
    public final View getIronSourceView() {
        return bannerLayout;
    }

    public final void loadInterstitial(final AdRefreshListener callback) {
        // When an interstitial is already ready, nothing is loaded and the given callback is not
        // registered.
        if (IronSource.isInterstitialReady()) return;
        // This replaces any earlier listener, so only the latest callback hears results.
        IronSource.setInterstitialListener(new InterstitialAdListener(callback));
        IronSource.loadInterstitial();
    }

    public final void onActivityPause(Activity activity) {
        IronSource.onPause(activity);
    }

    public final void onActivityResume(Activity activity) {
        IronSource.onResume(activity);
    }
}
