package app.metrics;

import app.measurement.ToggleFlags;

/**
 * Stateless singleton supplier whose getValue returns the current ToggleFlags holder's
 * stringSetting() value.
 */
public final class StringConfigSupplier implements ConfigSupplier {
	public static final StringConfigSupplier INSTANCE = new StringConfigSupplier();

	@Override
	public final Object getValue() {
		// touches SettingKeys so its keys are initialised
		ConfigKey baseKey = SettingKeys.BASE_KEY;
		return ToggleFlags.HOLDER.get().stringSetting();
	}
}
