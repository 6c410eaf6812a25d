/*
 * Stateless singleton supplier whose getValue returns the current ToggleFlags holder's
 * booleanSetting() value.
 */
package app.metrics;

import app.measurement.ToggleFlags;

public final class BooleanConfigSupplier implements ConfigSupplier {

    public final static BooleanConfigSupplier INSTANCE = new BooleanConfigSupplier();


    @Override
    public final Object getValue() {
        // touches SettingKeys so its keys are initialised
        ConfigKey baseKey = SettingKeys.BASE_KEY;
        return ToggleFlags.HOLDER.get().booleanSetting();
    }
}
