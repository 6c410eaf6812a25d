package app.metrics;

import android.content.Context;
import android.content.res.Resources;

import pelmevia.weblong.R;

/**
 * Returns the package that owns the string resource common_google_play_services_unknown_issue,
 * which may differ from the app's own package. If that resource lookup throws NotFoundException,
 * it falls back to context.getPackageName().
 */
public final class PackageNameResolver {
    public static String resolvePackageName(Context context) {
        String packageName;
        try {
            packageName = context.getResources().getResourcePackageName(R.string.common_google_play_services_unknown_issue);
        } catch (Resources.NotFoundException e) {
            packageName = context.getPackageName();
        }
        return packageName;
    }
}
