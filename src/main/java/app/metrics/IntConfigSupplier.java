package app.metrics;

import app.measurement.LimitFlags;

/**
 * Stateless singleton supplier returning the current LimitFlags holder's countLimit(), narrowed to
 * int and boxed as an Integer.
 */
public final class IntConfigSupplier implements ConfigSupplier {
    public static final IntConfigSupplier INSTANCE = new IntConfigSupplier();

    @Override
    public final Object getValue() {
        // touches SettingKeys so its keys are initialised
        ConfigKey baseKey = SettingKeys.BASE_KEY;
        return (int) LimitFlags.HOLDER.get().countLimit();
    }
}
