package unnamed;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.provider.Settings;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Stand-in for the keyboard's skin service (the keyboard is another app): the service that the
 * keyboard's package serves for the action com.rendalia.ime.plugin.SKIN_SERVICE. It is the
 * current input method when the secure setting default_input_method names its package, and it
 * takes a skin whose bytes are a zip holding meta.json.
 */
public class KeyboardStandIn extends Service {
    public static final String PACKAGE = "com.pop.keyboard";
    /** Every skin it took, in order. */
    public final List<byte[]> skins = new ArrayList<byte[]>();

    private final SkinService.Stub binder = new SkinService.Stub() {
        @Override
        public boolean isCurrentIme() {
            String ime = Settings.Secure.getString(getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
            return ime != null && ime.startsWith(PACKAGE + "/");
        }

        @Override
        public boolean setSkin(byte[] data) {
            if (!holdsMeta(data)) {
                return false;
            }
            skins.add(data);
            return true;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private static boolean holdsMeta(byte[] data) {
        if (data == null) {
            return false;
        }
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(data))) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                if (SkinManager.META_FILE.equals(entry.getName())) {
                    return true;
                }
            }
        } catch (IOException e) {
            // Not a zip.
        }
        return false;
    }

    /**
     * Creates the service and serves it to bindService for its action in its package, as the
     * keyboard's manifest does on a device.
     */
    public static KeyboardStandIn register(Application app) {
        KeyboardStandIn service = Robolectric.setupService(KeyboardStandIn.class);
        Intent intent = new Intent(SkinServiceConnector.ACTION_SKIN_SERVICE).setPackage(PACKAGE);
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(PACKAGE, KeyboardStandIn.class.getName()), service.onBind(intent));
        return service;
    }
}
