/*
 * Builds the ClientInfo header for skin-server requests from the app's package, version code,
 * channel and default locale language, and checks a SkinInfo reply's code against a
 * SkinResultCode.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

import com.rendalia.ime.skin.MainApp;

import java.util.Locale;

public class SkinPackageUtil {
    /**
     * This app's package, version code, channel and language, as sent to the skin server.
     */
    public static ClientInfo getRequestHeader() {
        Context context = MainApp.getAppContext();
        String packageName = PackageUtil.getPackageName(context);
        // Stays 0 when the package manager cannot find the package.
        int version = 0;
        try {
            version = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Keeps version 0.
        }
        return new ClientInfo(packageName, version, MainApp.getInstance().getChannel(),
                Locale.getDefault().getLanguage());
    }

    public static boolean hasResultCode(SkinInfo info, SkinResultCode code) {
        // A null reply never matches, so callers need no separate null check.
        return info != null && info.getCode() == code.getValue();
    }
}
