package app.metrics;

import app.measurement.ExtraFlags;

/**
 * Stateless singleton supplier whose getValue returns the current ExtraFlags holder's mapSetting()
 * value.
 */
public final class MapConfigSupplier implements ConfigSupplier {
	public static final MapConfigSupplier INSTANCE = new MapConfigSupplier();


	@Override
	public final Object getValue() {
		// touches SettingKeys so its keys are initialised
		ConfigKey baseKey = SettingKeys.BASE_KEY;
		return ExtraFlags.HOLDER.get().mapSetting();
	}
}
