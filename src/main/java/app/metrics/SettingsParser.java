package app.metrics;

import android.app.Activity;
import android.util.Log;

import app.bytes.ByteBufferFiles;
import app.engine.ResourceHandle;
import app.gif.GifImage;
import app.lifecycle.ActivityCallback;
import app.load.EncodeMode;
import app.load.EncodeOptions;
import app.load.FileEncoder;
import app.measurement.LimitFlags;
import app.settings.SettingsTransform;
import app.settings.model.AppSettings;
import app.settings.model.FeatureSettings;
import app.settings.model.SessionSettings;
import app.settings.model.Settings;
import app.time.TimeSource;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton with four unrelated roles. It supplies a LimitFlags length limit as an int, parses a
 * settings JSON object into Settings, writes a GIF's raw data to a file, and accepts activity
 * callbacks. parseSettings uses parseFeatures and computeExpiry for the features block and the
 * expiry time.
 */
public class SettingsParser implements ConfigSupplier, FileEncoder, ActivityCallback, SettingsTransform {

	public static final SettingsParser INSTANCE = new SettingsParser();


	@Override
	public Object getValue() {
		// touches SettingKeys so its keys are initialised
		ConfigKey baseKey = SettingKeys.BASE_KEY;
		return (int) LimitFlags.HOLDER.get().lengthLimit();
	}
	@Override
	public Settings parseSettings(TimeSource timeSource, JSONObject json) throws JSONException {
		// Missing "app", "session" or "features" objects, or any of the four required app strings,
		// make getJSONObject or getString throw JSONException. Optional values default:
		// settings_version 0, cache_duration 3600, update_required false,
		// max_custom_exception_events 8.
		int settingsVersion = json.optInt("settings_version", 0);
		int cacheDuration = json.optInt("cache_duration", 3600);
		JSONObject appSettings = json.getJSONObject("app");
		AppSettings appSettingsData = new AppSettings(appSettings.getString("status"), appSettings.getString("url"), appSettings.getString("reports_url"), appSettings.getString("ndk_reports_url"), appSettings.optBoolean("update_required", false));
		JSONObject sessionSettings = json.getJSONObject("session");
		SessionSettings sessionData = new SessionSettings(sessionSettings.optInt("max_custom_exception_events", 8), 4);
		FeatureSettings featureFlagData = parseFeatures(json.getJSONObject("features"));
		long expiresAtMillis = computeExpiry(timeSource, cacheDuration, json);
		return new Settings(expiresAtMillis, appSettingsData, sessionData, featureFlagData, settingsVersion, cacheDuration);
	}
	@Override
	public boolean encodeGif(Object resource, File file, EncodeOptions options) {
		GifImage gifImage = (GifImage) ((ResourceHandle) resource).get();
		boolean success = false;
		try {
			// asReadOnlyBuffer shares the decoder's bytes but has its own position, so writing
			// does not move the decoder's buffer.
			ByteBuffer buffer = gifImage.state.frameLoader.decoder.getData().asReadOnlyBuffer();
			ByteBufferFiles.writeToFile(buffer, file);
			success = true;
		} catch (IOException e) {
			// An IOException makes this method return false instead of throwing.
			if (Log.isLoggable("GifEncoder", Log.WARN)) {
				Log.w("GifEncoder", "Failed to encode GIF drawable data", e);
			}
		}
		return success;
	}

	public static long computeExpiry(TimeSource timeSource, long cacheDuration, JSONObject json) {
		long expiresAt;
		// An explicit expires_at wins; optLong yields 0 if the value is not a number.
		if (json.has("expires_at")) {
			expiresAt = json.optLong("expires_at");
		} else {
			Objects.requireNonNull(timeSource);
			// timeSource is only null-checked; the clock read is System.currentTimeMillis.
			// Example: cacheDuration 3600 gives now + 3,600,000 ms.
			expiresAt = (cacheDuration * 1000L) + System.currentTimeMillis();
		}
		return expiresAt;
	}

	public static FeatureSettings parseFeatures(JSONObject jsonObject) {
		// Missing keys default to reporting on and ANR collection off.
		boolean collectReports = jsonObject.optBoolean("collect_reports", true);
		boolean collectAnrs = jsonObject.optBoolean("collect_anrs", false);
		return new FeatureSettings(collectReports, collectAnrs);
	}


	@Override
	public EncodeMode getEncodeStrategy(EncodeOptions options) {
		// The same mode is returned whatever options are passed.
		return EncodeMode.SOURCE;
	}

	@Override
	public void onActivity(Activity activity) {

	}
}
