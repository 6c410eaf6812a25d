/*
 * Stateless adapter that fills several callback roles. It parses a colour from four numbers in a
 * token stream, supplies a LimitFlags setting, creates sorted concurrent maps, and maps a
 * successful Void task result to a Task already completed with true. Both singletons are separate,
 * field-free instances, and the constructors ignore their arguments.
 */
package app.metrics;

import android.graphics.Color;

import app.collect.MapFactory;
import app.json.JsonReadException;
import app.json.TokenReader;
import app.measurement.LimitFlags;
import app.parser.ValueParser;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.ConcurrentSkipListMap;

public class ColorTypeAdapter implements  ConfigSupplier, ValueParser, SuccessContinuation, MapFactory {
	public static final ColorTypeAdapter INSTANCE = new ColorTypeAdapter();
	public static final ColorTypeAdapter INSTANCE_DEFAULT = new ColorTypeAdapter();

	public static final String[] reservedKeys = {
			"firebase_last_notification",
			"first_open_time",
			"first_visit_time",
			"last_deep_link_referrer",
			"user_id",
			"last_advertising_id_reset",
			"first_open_after_install",
			"lifetime_user_engagement",
			"session_user_engagement",
			"non_personalized_ads",
			"ga_session_number",
			"ga_session_id",
			"last_gclid",
			"session_number",
			"session_id"
	};

	/**
	 * The list has 15 entries, like reservedKeys, but _sno and _sid each occur twice, so a short
	 * name does not pick out one long key.
	 */
	public static final String[] reservedShortNames = new String[] {
			"_ln",
			"_fot",
			"_fvt",
			"_ldl",
			"_id",
			"_lair",
			"_fi",
			"_lte",
			"_se",
			"_npa",
			"_sno",
			"_sid",
			"_lgclid",
			"_sno",
			"_sid",
	};

	public ColorTypeAdapter() {}

	public ColorTypeAdapter(Object ignored) {}

	public ColorTypeAdapter(int ignoredValue, float ignoredStart, float ignoredEnd) {}

	@Override
	public Object parseColor(TokenReader reader, float scale) throws JsonReadException {
		// the four components may come wrapped in an array
		boolean wrapped = reader.peek() == 1;
		// A peek value of 1 means the four numbers sit inside an array, so the array is opened
		// here and closed after the fourth read.
		if (wrapped) {
			reader.beginArray();
		}

		double r = reader.nextDouble();
		double g = reader.nextDouble();
		double b = reader.nextDouble();
		double a = reader.nextDouble();

		if (wrapped) {
			reader.endArray();
		}
		// If r, g and b are all at most 1.0, they are read as fractions and scaled by 255; alpha
		// is scaled only if it is also at most 1.0. Example: 0.5, 1.0, 0.0, 1.0 becomes 127.5,
		// 255, 0, 255.
		if (r <= 1.0 && g <= 1.0 && b <= 1.0) {
			r = r * 255.0;
			g = g * 255.0;
			b = b * 255.0;
			if (a <= 1.0) {
				a = a * 255.0;
			}
		}
		// The int casts truncate, so 127.5 becomes 127.
		return Color.argb((int) a, (int) r, (int) g, (int) b);
	}

	
	@Override
	public Object getValue() {
		// touches SettingKeys so its keys are initialised
		ConfigKey baseKey = SettingKeys.BASE_KEY;
		return LimitFlags.HOLDER.get().setting();
	}
	@Override
	public Object createEmptyMap() {
		return new ConcurrentSkipListMap<>();
	}

	@Override
	public Task then(Object o) {
		// Any non-null argument that is not a Void throws ClassCastException.
		Void v = (Void) o;
		return Tasks.forResult(true);
	}
}
