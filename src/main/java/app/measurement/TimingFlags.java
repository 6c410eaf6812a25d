package app.measurement;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Time flags, in milliseconds. HOLDER holds the current values.
 */
public final class TimingFlags {

    /**
     * Starts at zero until a real TimingFlags object is set.
     */
    public static final AtomicReference<TimingFlags> HOLDER = new AtomicReference<>(new TimingFlags(0L));

    private final long longSetting;

    public TimingFlags(long longSetting) {
        this.longSetting = longSetting;
    }

    public long longSetting() {
        return longSetting;
    }
}
