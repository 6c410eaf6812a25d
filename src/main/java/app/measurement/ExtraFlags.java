/*
 * A name-to-value map of flags; HOLDER starts with an empty map, and readers see whichever
 * instance it holds when they read.
 */
package app.measurement;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Flags that map names to values. HOLDER holds the current values.
 */
public final class ExtraFlags {

    public static final AtomicReference<ExtraFlags> HOLDER = new AtomicReference<>(new ExtraFlags(Collections.<String, String>emptyMap()));

    private final Map<String, String> mapSetting;

    public ExtraFlags(Map<String, String> mapSetting) {
        this.mapSetting = mapSetting;
    }

    /**
     * Returns the map passed in, not a copy.
     */
    public Map<String, String> mapSetting() {
        return mapSetting;
    }
}
