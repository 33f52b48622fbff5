/*
 * Robolectric tests for MainActivity as the keyboard opens it. A SkinServerStub is started once
 * for the class. Before each test, KeyboardStandIn is registered, the first skin sync is awaited,
 * and the activity is opened with the keyboard package in its intent. The tests cover the hot-skin
 * list, applying the skin, launching the keyboard when another input method is current, the link
 * buttons, sharing and the keyboard popup. Started activities are taken one at a time from the
 * shadow application's queue, and every click drains the main looper before the assertions run.
 */
package unnamed;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.rendalia.ime.skin.R;
import com.rendalia.ime.skin.activities.MainActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    static SkinServerStub server;
    Application app;
    KeyboardStandIn keyboard;
    MainActivity activity;

    /**
     * Static, so one server serves every test in the class, and it is started before any setup
     * tries to sync with it.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        server = new SkinServerStub();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void openAsTheKeyboardDoes() throws Exception {
        app = RuntimeEnvironment.getApplication();
        keyboard = KeyboardStandIn.register(app);
        // Waits for the skin list before the activity is built, so the list screen has the
        // server's items to show.
        AppStart.awaitSkins();
        activity = open(KeyboardStandIn.PACKAGE);
    }

    /**
     * Puts the keyboard package in the extra that MainActivity reads as the active keyboard; tests
     * call this again to reopen the screen for other packages.
     */
    static MainActivity open(String keyboardPackage) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(SkinManager.APPLICATION_OF_ACTIVE_SKIN_PACKAGE, keyboardPackage);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    void click(int id) {
        activity.findViewById(id).performClick();
        // Idling after each click lets handlers and posted callbacks finish before the next
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns null when nothing more was started, and each call consumes one entry.
     */
    Intent started() {
        return shadowOf(app).getNextStartedActivity();
    }

    boolean keyboardShown() {
        // Reads soft-input visibility from the shadow InputMethodManager.
        return shadowOf((InputMethodManager) app.getSystemService(InputMethodManager.class)).isSoftInputVisible();
    }

    /**
     * Writes the secure setting for the current input method, in package/class form.
     */
    void setCurrentIme(String ime) {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, ime);
    }

    @Test
    public void hotSkinsShowTheServersListAndOpenTheirStorePage() {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Three rows are expected from the server's list, and the second is checked by name and
        // then clicked.
        assertEquals(3, list.getChildCount());
        assertEquals("Sakura", ((TextView) list.getChildAt(1).findViewById(R.id.skin_name)).getText().toString());
        list.getChildAt(1).performClick();
        assertEquals(Uri.parse("market://details?id=com.rendalia.ime.skin.sakura"), started().getData());
    }

    @Test
    public void applySendsTheSkinOnceWhenTheKeyboardIsCurrent() throws Exception {
        // With the keyboard's own component as the current input method, apply sends the skin to
        // it directly.
        setCurrentIme(KeyboardStandIn.PACKAGE + "/.LatinIME");
        assertTrue(keyboardShown());
        click(R.id.btn_activate);
        // The bytes the keyboard received must match the asset file exactly.
        assertArrayEquals(StreamUtil.readAll(app.getAssets().open("skins/skin.skn")), keyboard.skins.get(0));
        assertTrue(keyboardShown());
        assertTrue(activity.findViewById(R.id.popup_ime).hasFocus());
        // A second apply must not send the skin again, so the count stays at one.
        click(R.id.btn_activate);
        assertEquals(1, keyboard.skins.size());
    }

    @Test
    public void applyAndBackLaunchTheKeyboardWhenItIsNotCurrent() {
        // Another input method is current, so apply launches the keyboard with its MAIN action
        // instead of sending the skin.
        setCurrentIme("com.example.other/.Ime");
        click(R.id.btn_activate);
        assertTrue(keyboard.skins.isEmpty());
        Intent launch = started();
        assertEquals("com.rendalia.ime.plugin.MAIN", launch.getAction());
        assertEquals(KeyboardStandIn.PACKAGE, launch.getPackage());
        click(R.id.img_back);
        assertEquals("com.rendalia.ime.plugin.MAIN", started().getAction());

        // Reopened for a package that is not installed; with checkActivities(true) the shadow
        // rejects intents that no activity resolves, and the empty queue shows that no launch went
        // through.
        activity = open("com.example.gone");
        shadowOf(app).checkActivities(true);
        click(R.id.btn_activate);
        assertNull(started());
    }

    @Test
    public void linksOpenTheirPages() {
        click(R.id.fb);
        // Only the host is checked for this link, while the other two compare whole URIs.
        assertEquals("www.facebook.com", started().getData().getHost());
        click(R.id.star);
        assertEquals(Uri.parse("https://app.appsflyer.com/com.rendalia.ime.latin.flash?pid=flashkeyboard.skinpack"), started().getData());
        click(R.id.tv_user_agree);
        assertEquals(Uri.parse("http://api.privacy.example/Skinprivacy.html"), started().getData());
    }

    @Test
    public void shareSendsTheSavedPreviewWithTheKeyboardsLink() {
        click(R.id.share);
        // The latest dialog is the one the share click opened, and its title depends on the
        // keyboard package, as the lite run below shows.
        ShareDialog dialog = (ShareDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.main_share_skin_download_text1), dialog.titleText.getText().toString());
        dialog.findViewById(R.id.share_ok).performClick();
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent, which carries the keyboard's link as text and a saved
        // image as its stream extra.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("com.rendalia.ime.latin.flash?pid=flash_keyboard_share"));
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        // Confirming closes the dialog.
        assertFalse(dialog.isShowing());

        activity = open("com.rendalia.ime.latin.lite");
        click(R.id.share);
        dialog = (ShareDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.lite_share_skin_download_text1), dialog.titleText.getText().toString());
        // Cancelling closes the dialog and starts no activity.
        dialog.findViewById(R.id.share_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertNull(started());
    }

    @Test
    public void keyboardPopsUpWhenTheServiceConnectsWithNoAd() {
        // Compares the ad manager's status with a fixed entry of AdConfig.PLACEMENTS, then checks
        // that the keyboard was shown once the activity was set up.
        assertEquals(AdConfig.PLACEMENTS[0][12], AdManager.getInstance().getStatus());
        assertTrue(keyboardShown());
    }
}
