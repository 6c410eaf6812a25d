package app.metrics;

import android.os.Bundle;

import app.measurement.ResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Conversions and delivery helpers for measurement results.
 */
public final class MeasurementUtils {

    /**
     * Turns each conditional property into a Bundle, in list order. A null list gives an empty one.
     */
    public static ArrayList<Bundle> convertProperties(List<ConditionalProperty> properties) {
        ArrayList<Bundle> bundles = new ArrayList<>();
        if (properties == null) {
            return bundles;
        }
        for (ConditionalProperty property : properties) {
            Bundle bundle = new Bundle();
            bundle.putString("app_id", property.appId);
            bundle.putString("origin", property.origin);
            bundle.putLong("creation_timestamp", property.creationTimestamp);
            // The attribute must not be null; the loop reads from it without a check.
            bundle.putString("name", property.attribute.name);
            // The value keeps its type: Long, Double or String.
            Object value = property.attribute.getValue();
            if (value instanceof Long) {
                bundle.putLong("value", (Long) value);
            } else if (value instanceof Double) {
                bundle.putDouble("value", (Double) value);
            } else if (value instanceof String) {
                bundle.putString("value", (String) value);
            }
            bundle.putBoolean("active", property.active);
            bundles.add(bundle);
        }
        return bundles;
    }

    /**
     * Hands the list to the callback.
     */
    public void deliverList(ResultCallback callback, ArrayList<Bundle> list) {
        // Runs on the calling thread.
        callback.onResult(list);
    }
}
