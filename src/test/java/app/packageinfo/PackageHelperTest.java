/*
 * Checks the package lookup helper against Robolectric's package manager, and checks that its
 * provider hands out one shared helper bound to the application context.
 */
package app.packageinfo;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PackageHelperTest {
    @Test public void looksUpPackagesThroughPackageManager() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageHelper helper = new PackageHelper(app);
        assertEquals(app.getPackageName(), helper.getPackageInfoFor(app.getPackageName(), 0).packageName);
        assertFalse(helper.isCallerInstantApp());
        try {
            // An unknown package must surface NameNotFoundException instead of returning a result.
            helper.getPackageInfoFor("no.such.package", 0);
            fail();
        } catch (PackageManager.NameNotFoundException expected) {
        }
    }

    @Test public void providerSharesOneHelperOnApplicationContext() {
        // Clears the shared helper so that the first getHelper call below has to create it.
        PackageHelperProvider.SHARED.helper = null;
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        PackageHelper first = PackageHelperProvider.getHelper(activity);
        // An activity is passed in, yet the helper keeps the application context instead.
        assertSame(activity.getApplicationContext(), first.context);
        // A later call with a different context returns the same instance.
        assertSame(first, PackageHelperProvider.getHelper(RuntimeEnvironment.getApplication()));
    }
}
