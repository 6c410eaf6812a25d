/*
 * Wraps PackageManager lookups for a held context and decides whether the process calling in over
 * Binder is an instant app. Both lookups pass NameNotFoundException through when the package is
 * unknown.
 */
package app.packageinfo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Process;

import com.google.android.gms.common.util.PlatformVersion;
import com.google.android.gms.common.wrappers.InstantApps;

public class PackageHelper {

    public final Context context;

    public PackageHelper(final Context context) {
        this.context = context;
    }

    public ApplicationInfo getApplicationInfoFor(final String packageName, int flags) throws PackageManager.NameNotFoundException {
        return context.getPackageManager()
                .getApplicationInfo(packageName, flags);
    }

    public PackageInfo getPackageInfoFor(final String packageName, int flags) throws PackageManager.NameNotFoundException {
        return context.getPackageManager()
                .getPackageInfo(packageName, flags);
    }

    /**
     * Whether the caller is an instant app.
     */
    public boolean isCallerInstantApp() {
        // Outside a Binder call, getCallingUid returns this process's own uid, so the check then
        // falls to InstantApps for this context.
        if (Binder.getCallingUid() == Process.myUid()) {
            return InstantApps.isInstantApp(context);
        }
        // Only on Android O and later is a foreign caller's uid resolved to a package name. Before
        // O, and when getNameForUid returns null for an unknown uid, the result is false.
        if (PlatformVersion.isAtLeastO()) {
            String nameForUid = context.getPackageManager().getNameForUid(Binder.getCallingUid());
            if (nameForUid != null) {
                return context.getPackageManager().isInstantApp(nameForUid);
            }
        }
        return false;
    }
}
