/*
 * Checks, under Robolectric, how the app's skin list is synced from the skin server at start.
 * Before each test a SkinServerStub starts on loopback and restart runs the app's onCreate and
 * waits for the skins, so every test begins after one sync has already run. After each test the
 * server is stopped, unless a test already stopped it and cleared the field. The tests compare
 * SkinManager's list, its broadcast and the list cached in shared preferences against the catalog
 * less the app's own package.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.rendalia.ime.skin.MainApp;
import com.rendalia.ime.skin.R;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SkinSyncTest {
    /**
     * The packages the stub answers for this app: its catalog less the asking package, in catalog
     * order, which assertEquals on lists also checks.
     */
    static final List<String> CATALOG_LESS_OWN = Arrays.asList(
            "com.rendalia.ime.skin.neon", "com.rendalia.ime.skin.sakura", "com.rendalia.ime.skin.ocean");
    Application app;
    SkinServerStub server;

    @Before
    public void syncOnce() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new SkinServerStub();
        // The first sync runs here, so each test finds its result already in place.
        restart();
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /** Starts the app's modules again, as a new start of the app does, and waits for the skins. */
    void restart() throws Exception {
        MainApp.getInstance().onCreate();
        AppStart.awaitSkins();
    }

    static List<String> packages(List<SkinItem> items) {
        List<String> names = new ArrayList<String>();
        for (SkinItem item : items) {
            names.add(item.getPackageName());
        }
        return names;
    }

    String cached() {
        SharedPreferences pref = app.getSharedPreferences(SkinManager.PREF, Context.MODE_PRIVATE);
        // Null when nothing has been cached yet.
        return pref.getString(SkinManager.PREF_KEY, null);
    }

    @Test
    public void firstSyncKeepsCatalogLessOwnPackageCachesAndAnnounces() throws Exception {
        assertEquals(CATALOG_LESS_OWN, packages(SkinManager.getInstance().getSkinItems()));
        boolean announced = false;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            // Any one broadcast with the update action is enough; the |= keeps a match found
            // earlier.
            announced |= SkinManager.ACTION_SKIN_UPDATE.equals(intent.getAction());
        }
        assertTrue(announced);
        // The cache holds the list as JSON text, parsed back here from its UTF-8 bytes.
        assertEquals(CATALOG_LESS_OWN, packages(JsonUtil.fromJson(cached().getBytes("utf-8"), SkinInfo.class).getItems()));
    }

    @Test
    public void startWithServerDownRestoresCachedList() throws Exception {
        server.stop();
        // Cleared so stopServer does not stop it a second time.
        server = null;
        // With no server running, the list can only come from the cache written by the sync in
        // syncOnce.
        restart();
        assertEquals(CATALOG_LESS_OWN, packages(SkinManager.getInstance().getSkinItems()));
    }

    @Test
    public void errorAnswerKeepsEarlierListAndCache() throws Exception {
        String before = cached();
        server.stop();
        server = null;
        SkinInfo rejected = new SkinInfo();
        // An error code with a different item: if the app took these items anyway, its list would
        // change to the other package.
        rejected.read(new JSONObject("{\"code\":" + SkinResultCode.INVALID_REQUEST.getValue()
                + ",\"items\":[{\"package_name\":\"com.example.other\"}]}"));
        final BinaryProtocol answer = new BinaryProtocol();
        // The reply goes out in the binary protocol, the same encoding the stub answers in.
        rejected.write(answer);
        final CountDownLatch answered = new CountDownLatch(1);
        // Bound to the port of skin_server_url, which is free again because the stub was stopped
        // above.
        HttpServer errors = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(),
                URI.create(app.getString(R.string.skin_server_url)).getPort()), 0);
        // Counts down only after the body is written and the exchange closed.
        errors.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, answer.toByteArray().length);
            exchange.getResponseBody().write(answer.toByteArray());
            exchange.close();
            answered.countDown();
        });
        errors.start();
        try {
            restart();
            assertTrue(answered.await(10, TimeUnit.SECONDS));
            // The latch only shows that the reply was sent; the pause gives the app time to handle
            // it, since otherwise the asserts could pass on the old state.
            Thread.sleep(500);
            assertEquals(CATALOG_LESS_OWN, packages(SkinManager.getInstance().getSkinItems()));
            // The cached text must be unchanged, not just hold an equal list.
            assertEquals(before, cached());
        } finally {
            errors.stop(0);
        }
    }

    @Test
    public void bundledSkinVersionIsRead() {
        // Versions are keyed by skin file name, and the bundled skin.skn must read as version 1.
        assertEquals(Integer.valueOf(1), SkinManager.getInstance().skinVersions.get("skin.skn"));
    }
}
