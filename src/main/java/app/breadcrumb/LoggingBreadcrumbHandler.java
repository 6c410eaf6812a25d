package app.breadcrumb;

import android.util.Log;

/**
 * Implementation of {@link BreadcrumbHandler} that does not actually collect breadcrumbs.
 */
public class LoggingBreadcrumbHandler implements BreadcrumbHandler {

    @Override
    public void register(BreadcrumbReceiver receiver) {
        // The receiver is never registered. A debug line is logged only when that tag is
        // loggable.
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", "Could not register handler for breadcrumbs events.", null);
        }
    }
}
