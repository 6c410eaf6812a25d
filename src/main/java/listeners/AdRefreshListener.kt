package listeners

/**
 * Hears the interstitial ad's outcome (InterstitialAdListener): a load or show error, and the ad
 * being closed, after which a new one is loaded.
 */
interface AdRefreshListener {
    fun reportError(errorMessage: String)

    /**
     * Called only once the ad is closed, not after an error.
     */
    fun onAdRefresh()
}
