package app.metrics;

import app.measurement.LimitFlags;

/**
 * Stateless singleton supplier returning the current LimitFlags holder's entryLimit(), narrowed to
 * int and boxed as an Integer.
 */
public final class FloatConfigSupplier implements ConfigSupplier {
	public static final FloatConfigSupplier INSTANCE = new FloatConfigSupplier();

	@Override
	public final Object getValue() {
		// touches SettingKeys so its keys are initialised
		ConfigKey baseKey = SettingKeys.BASE_KEY;
		return (int) LimitFlags.HOLDER.get().entryLimit();
	}
}
