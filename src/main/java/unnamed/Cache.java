/*
 * Writes boolean flags to the app-private preferences file named by PREF through the application
 * context; apply stores them without waiting for disk.
 */
package unnamed;

import android.content.Context;

import com.rendalia.ime.skin.MainApp;

/**
 * Small flags kept in the app's preferences.
 */
public class Cache {
    static final String PREF = "cache";

    public static void putBoolean(String key, boolean value) {
        MainApp.getAppContext().getSharedPreferences(PREF, Context.MODE_PRIVATE).edit()
                .putBoolean(key, value).apply();
    }
}
