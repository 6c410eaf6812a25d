package app.lifecycle;

import android.app.Activity;

/**
 * Told about an activity it should act on.
 */
public interface ActivityCallback {

    /**
     * The activity passed in must be the one to act on now.
     */
    void onActivity(Activity activity);
}
