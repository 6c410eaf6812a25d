package app.measurement;

import android.os.Bundle;

import java.util.List;

/**
 * Receives the results of a measurement request, one Bundle per item.
 */
public interface ResultCallback {

    /**
     * The list holds one Bundle per result item.
     */
    void onResult(List<Bundle> results);
}
