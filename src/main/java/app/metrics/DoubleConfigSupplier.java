package app.metrics;

import app.measurement.LimitFlags;

/**
 * Stateless singleton supplier whose getValue returns the current LimitFlags holder's ratio()
 * value.
 */
public final class DoubleConfigSupplier implements ConfigSupplier {

	public final static DoubleConfigSupplier INSTANCE = new DoubleConfigSupplier();


	@Override
	public final Object getValue() {
		// touches SettingKeys so its keys are initialised
		ConfigKey baseKey = SettingKeys.BASE_KEY;
		return LimitFlags.HOLDER.get().ratio();
	}
}
