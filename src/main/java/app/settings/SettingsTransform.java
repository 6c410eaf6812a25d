package app.settings;

import app.settings.model.Settings;
import app.time.TimeSource;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a settings JSON object into Settings.
 */
public interface SettingsTransform {

    /**
     * A JSONException from reading json goes to the caller, not handled here.
     */
    Settings parseSettings(TimeSource timeSource, JSONObject json) throws JSONException;
}
