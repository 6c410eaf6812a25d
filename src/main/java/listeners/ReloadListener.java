package listeners;

/**
 * Called when the loader's try-again button is tapped.
 */
public interface ReloadListener {
    /**
     * Reached only through LoaderState.tryAgain, which skips it while no listener is set.
     */
    void onReload();
}
