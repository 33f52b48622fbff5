/*
 * Robolectric tests for the guide screen, the update notification and SkinManager's keyboard
 * detection. install adds packages through the shadow package manager. guideFor sets SkinManager's
 * active keyboard before building GuideActivity and then drains the main looper. Started
 * activities are read back from the shadow application's queue. SkinManager is a singleton, so
 * each test sets the active package itself before it checks anything.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.rendalia.ime.skin.R;
import com.rendalia.ime.skin.activities.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GuideAndUpdateTest {
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * Makes the package visible to the package manager, with the label as its app name.
     */
    void install(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * The active package is set before the activity is built so that the screen reflects that
     * keyboard; idling the main looper then runs the work the activity posted.
     */
    GuideActivity guideFor(String keyboardPackage) {
        SkinManager.getInstance().setActivatePackage(keyboardPackage);
        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    String tipFor(String keyboardPackage) {
        return ((TextView) guideFor(keyboardPackage).findViewById(R.id.guide_failed_tip_text)).getText().toString();
    }

    /**
     * Each call takes the next started activity off the queue, and it throws if nothing more was
     * started.
     */
    Uri nextStarted() {
        return shadowOf(app).getNextStartedActivity().getData();
    }

    @Test
    public void tipNamesTheActiveKeyboard() {
        install("com.keyboard.flip", "Flip Keyboard");
        String tip = app.getString(R.string.guide_failed_tip_text_main);
        // An installed keyboard is named by its label, while the lite package and an unknown
        // package fall back to string resources.
        assertEquals(tip + "Flip Keyboard", tipFor("com.keyboard.flip"));
        assertEquals(tip + app.getString(R.string.lite_ime_name), tipFor("com.rendalia.ime.latin.lite"));
        assertEquals(tip + app.getString(R.string.main_ime_name), tipFor("com.example.unknown"));
    }

    @Test
    public void updateButtonOpensTheStoreThenTheAppPage() {
        // One click starts two activities, and both data URIs are checked in the order the queue
        // returns them.
        guideFor("com.rendalia.ime.latin.lite").findViewById(R.id.update_button).performClick();
        // The newest start comes first.
        assertEquals(Uri.parse("https://app.appsflyer.com/com.rendalia.ime.latin.lite?pid=flashkeyboardlite.skinpack"), nextStarted());
        assertEquals(Uri.parse("market://details?id=com.rendalia.ime.latin.lite&referrer=utm_source%3Dcom.rendalia.ime.skin"), nextStarted());
    }

    @Test
    public void notificationClickInstallsAndDeleteSkips() {
        // The broadcast reaches the app's registered receiver, and idling lets it run before the
        // assertions.
        app.sendBroadcast(new Intent("com.popkeyboardtheme.green_dragon.AUTO_UPDATE_CLICK"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Uri.parse("market://details?id=com.rendalia.ime.skin&referrer=utm_source%3Dcom.rendalia.ime.skin"), nextStarted());

        // Set to true first so that a false value afterwards shows the delete broadcast cleared
        // it; because the getBoolean default is true, a missing key would also fail the check.
        SkinManager.getInstance().setPackageUpdateTag(true);
        app.sendBroadcast(new Intent("com.popkeyboardtheme.green_dragon.AUTO_UPDATE_DELETE"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(app.getSharedPreferences(SkinManager.PREF, Context.MODE_PRIVATE).getBoolean(SkinManager.PACKAGE_UPDATE_TAG, true));
        // Skipping must start no activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void skinManagerDetectsInstalledKeyboards() {
        SkinManager skins = SkinManager.getInstance();
        // An empty package makes SkinManager choose one; with nothing installed it falls back to a
        // fixed package name.
        skins.setActivatePackage("");
        assertEquals("com.xime.latin.lite", skins.getActivatePackageName());
        assertFalse(skins.hasPopKeyboardInstalled());
        install("com.example.notes", "Notes");
        install("com.keyboard.olly", "Olly");
        install("com.pop.keyboard", "Pop");
        // Called again after the installs so detection reruns; com.keyboard.olly is expected even
        // though com.pop.keyboard is also installed.
        skins.setActivatePackage("");
        assertEquals("com.keyboard.olly", skins.getActivatePackageName());
        assertTrue(skins.hasPopKeyboardInstalled());
        // Nothing was stored in preferences, so loading an extra skin yields null.
        assertNull(skins.loadExtraSkinFromPref());
    }
}
