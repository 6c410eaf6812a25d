package app.metrics;

import android.os.Bundle;

/**
 * The parameters of one event.
 */
public final class EventParams {

    private final Bundle bundle;

    public EventParams(Bundle bundle) {
        this.bundle = bundle;
    }

    /**
     * Returns a copy, so changes to it do not reach these params.
     */
    public Bundle toBundle() {
        // The Bundle copy is shallow: nested mutable values are still shared.
        return new Bundle(bundle);
    }
}
