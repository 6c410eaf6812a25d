package app.metrics;

/**
 * Supplies the current value of one config setting.
 */
public interface ConfigSupplier {

    /**
     * Each call returns the current value, which may differ between calls.
     */
    Object getValue();
}
