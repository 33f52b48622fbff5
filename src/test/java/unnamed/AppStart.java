package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app, as the README says: the skin server's stand-in and the keyboard's stand-in,
 * then the launcher activity that the manifest names, or the activity named by -Dscreen
 * (MainActivity is given the keyboard stand-in's package, as the keyboard opens it). It lets the
 * main looper run and prints the texts that the screen shows. Left out of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    static SkinServerStub server;

    /**
     * One server per class, shared by every test.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        // Before the app starts, so that its first sync reaches the server.
        server = new SkinServerStub();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Registered before the wait and before any activity starts, so the keyboard package
        // exists when the app looks for it.
        KeyboardStandIn.register(app);
        awaitSkins();
        String screen = System.getProperty("screen", "");
        Intent intent;
        if (screen.isEmpty()) {
            // The launcher activity declared in the manifest, as a home screen would start it.
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        } else {
            // -Dscreen=MainActivity resolves to com.rendalia.ime.skin.activities.MainActivity.
            intent = new Intent().setClassName(app, "com.rendalia.ime.skin.activities." + screen)
                    .putExtra(SkinManager.APPLICATION_OF_ACTIVE_SKIN_PACKAGE, KeyboardStandIn.PACKAGE);
        }
        // Class.forName fails when -Dscreen names no existing class.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Runs the work posted during setup before anything is printed.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println(type.getSimpleName() + " shows:");
        print(activity.getWindow().getDecorView());
    }

    /** Waits up to ten seconds for the first sync with the skin server. */
    static void awaitSkins() throws InterruptedException {
        // At most 100 waits of 100 ms, ten seconds in all. The loop stops early once skins arrive
        // and goes on without error if none do.
        for (int i = 0; i < 100 && SkinManager.getInstance().getSkinItems().isEmpty(); i++) {
            Thread.sleep(100);
        }
        // Runs the main-looper callbacks that the sync posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void print(View view) {
        // Hidden or gone views are skipped along with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
