/*
 * Five numeric limits kept as one immutable snapshot, so swapping the instance in HOLDER changes
 * all five together for later readers; until then every value reads as zero.
 */
package app.measurement;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Numeric limit flags. HOLDER holds the current values; replacing its content changes what the
 * suppliers read next.
 */
public final class LimitFlags {

    public static final AtomicReference<LimitFlags> HOLDER = new AtomicReference<>(new LimitFlags(0L, 0.0, 0L, 0L, 0L));

    private final long setting;
    private final double ratio;
    private final long entryLimit;
    private final long countLimit;
    private final long lengthLimit;

    /**
     * Arguments are stored in the order given, so callers must pass setting, ratio, entry, count
     * and length limits in that order.
     */
    public LimitFlags(long setting, double ratio, long entryLimit, long countLimit, long lengthLimit) {
        this.setting = setting;
        this.ratio = ratio;
        this.entryLimit = entryLimit;
        this.countLimit = countLimit;
        this.lengthLimit = lengthLimit;
    }

    public long setting() {
        return setting;
    }

    public double ratio() {
        return ratio;
    }

    public long entryLimit() {
        return entryLimit;
    }

    public long countLimit() {
        return countLimit;
    }

    public long lengthLimit() {
        return lengthLimit;
    }
}
