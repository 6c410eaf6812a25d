/*
 * Finds the launch activity through the package manager and reflection instead of naming it, and
 * builds the next activity from the intent the splash started. It therefore follows whatever the
 * manifest and splash choose. After driving both activities, it reports the dashboard's title, the
 * fragment in content_frame and the drawer items with their checked state, then renders the decor
 * view to a bitmap.
 */
package pelmevia.weblong;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.Menu;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import pelmevia.weblong.ui.dashboard.DashboardActivity;

/**
 * Starts the app as the launcher does, under Robolectric: the manifest's launcher activity, its
 * 500 ms, then the dashboard. Prints what the screen shows and writes target/start.png.
 * Run with the README's start command; it is not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // Limiting the query to the app's own package keeps other launcher entries out.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo entry = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0).get(0);
        Class<? extends Activity> splashClass =
                Class.forName(entry.activityInfo.name).asSubclass(Activity.class);
        // setup runs create, start and resume with the launcher intent, as a real launch would.
        Activity splash = Robolectric.buildActivity(splashClass, launcher).setup().get();
        System.out.println("Started " + splash.getClass().getName());
        // Advancing virtual time by 500 ms lets the splash's delayed work run and start the next
        // activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        // Robolectric only records started intents, so the next activity is built from this one by
        // hand.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity dashboard = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
        // Drains what the dashboard posted during setup before its state is read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Splash finished: " + splash.isFinishing());
        System.out.println("Activity: " + dashboard.getClass().getName());
        System.out.println("Title: " + dashboard.getTitle());
        Fragment content = ((DashboardActivity) dashboard).getSupportFragmentManager()
                .findFragmentById(R.id.content_frame);
        System.out.println("content_frame: " + (content == null ? null : content.getClass().getName()));
        Menu menu = ((NavigationView) dashboard.findViewById(R.id.nvView)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("Drawer item: " + menu.getItem(i).getTitle()
                    + (menu.getItem(i).isChecked() ? " (checked)" : ""));
        }

        View root = dashboard.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so drawing into it captures the whole
        // window.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        // The path is relative, so it resolves against the working directory.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + png.getAbsolutePath());
    }
}
