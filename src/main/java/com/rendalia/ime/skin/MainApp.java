package com.rendalia.ime.skin;

import android.app.Application;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import unnamed.Module;
import unnamed.SkinManager;

/**
 * The application: holds the app-wide modules, created and initialized once at start.
 */
public class MainApp extends Application {
    /**
     * Set in onCreate; before then getInstance gives null and getAppContext throws
     * NullPointerException.
     */
    private static MainApp instance;
    /**
     * Keyed by each module's class, so getModule can cast the entry to the type asked for.
     */
    private final Map<Class<?>, Module> modules = new HashMap<Class<?>, Module>();

    public static MainApp getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first: SkinManager's static fields read the instance when the class loads.
        instance = this;
        SkinManager skinManager = new SkinManager();
        modules.put(SkinManager.class, skinManager);
        skinManager.initialize(this);
    }

    /**
     * Null when no module was registered under that class; only SkinManager is, under its own
     * class.
     */
    public <T extends Module> T getModule(Class<T> type) {
        return type.cast(modules.get(type));
    }

    public String getChannel() {
        return getString(R.string.channel);
    }
}
