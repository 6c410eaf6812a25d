/*
 * Stateless singleton supplier whose getValue returns the current TimingFlags holder's
 * longSetting() value.
 */
package app.metrics;

import app.measurement.TimingFlags;

public final class LongConfigSupplier implements ConfigSupplier {

    public static final LongConfigSupplier INSTANCE = new LongConfigSupplier();


    @Override
    public final Object getValue() {
        // touches SettingKeys so its keys are initialised
        ConfigKey baseKey = SettingKeys.BASE_KEY;
        return TimingFlags.HOLDER.get().longSetting();
    }
}
