/*
 * Lazily creates one PackageHelper under a lock on SHARED, preferring the application context and
 * falling back to the given one. Later calls reuse that helper and ignore their context argument.
 */
package app.packageinfo;

import android.content.Context;

public class PackageHelperProvider {

    public static PackageHelperProvider SHARED = new PackageHelperProvider();

    public PackageHelper helper = null;

    public static PackageHelper getHelper(final Context context) {
        synchronized (SHARED) {
            if (SHARED.helper == null) {
                final Context applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
                SHARED.helper = new PackageHelper(applicationContext);
            }

            return SHARED.helper;
        }
    }
}
