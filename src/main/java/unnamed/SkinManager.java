/*
 * Keeps the skin catalog and the chosen skin-pack app for the keyboard. initialize must run first,
 * because every other method reads the context it stores. A periodic worker restores the catalog
 * cached in the "skin" preferences file, then fetches it from the server. Each accepted value is
 * held under the instance lock and announced with an ACTION_SKIN_UPDATE broadcast posted to the
 * main thread. The same preferences file holds the active package name and an update flag.
 * Package-manager lookups supply that package's label, a default package, and its store or web
 * page.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.rendalia.ime.skin.MainApp;
import com.rendalia.ime.skin.R;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONObject;

public class SkinManager implements Module {
    final static Logger log = LoggerFactory.getLogger("SkinMgr");

    /**
     * Built once, when the class loads, from the application's own package name, so MainApp must
     * already have an instance by then.
     */
    public static final String ACTION_SKIN_UPDATE = PackageUtil.getPackageName(MainApp
            .getInstance()) + ".SKIN_UPDATE";
    public static final String APPLICATION_OF_ACTIVE_SKIN_PACKAGE =
            "ime_package_name";
    public static final String ACTIVATE_PACKAGE_NAME = "activate_package_name";
    public static final String PACKAGE_UPDATE_TAG = "package_update_tag";

    /**
     * PREF names the preferences file and PREF_KEY the key inside it, so both being "skin" is not
     * a clash. The extra catalog, the active package and the update flag live in the same file
     * under their own keys.
     */
    static final String PREF = "skin";
    static final String PREF_KEY = "skin";
    static final String PREF_EXKEY = "exskin";
    /**
     * Written only through setSkinInfo and read through getSkinInfo, both synchronized on this
     * instance.
     */
    SkinInfo skinInfo;
    ResponseEnvelope extraSkinInfo;
    Handler mainHandler = new Handler(Looper.getMainLooper());
    private HashMap<String, String> appLabels;
    /**
     * Runs the restore-and-sync task off the calling thread.
     */
    private PeriodicWorker worker = new PeriodicWorker("SkinMgr", 1);

    static final String META_FILE = "meta.json";
    /**
     * Maps a bundled skin zip's file name under assets/skins to the "version" read from its
     * meta.json.
     */
    final Map<String, Integer> skinVersions = new HashMap<String, Integer>();

    Context context;

    public static SkinManager getInstance() {
        return MainApp.getInstance().getModule(SkinManager.class);
    }

    @Override
    public void initialize(Context context) {
        this.context = context;
        // First run restores cached data, every run re-syncs from the server (every 6 hours)
        worker.schedule(new Runnable() {
            // Kept inside the Runnable, so the cached restore happens on the worker's first run
            // only and later runs just sync.
            boolean initialized = false;

            @Override
            public void run() {
                if (!initialized) {
                    setSkinInfo(loadSkinFromPref());
                    setExtraSkinInfo(loadExtraSkinFromPref());
                    initialized = true;
                }
                setSkinInfo(syncSkinPackageInfo());
            }
        }, 0L, 6 * 60 * 60000L);
        // Runs on the caller's thread right after scheduling, so it can overlap the worker's first
        // run.
        loadSkinVersions();
    }

    @Override
    public String getName() {
        return "SkinMgr";
    }

    /**
     * Opens each asset as a zip and reads entries until meta.json is found. A zip without that
     * entry gets no map entry, and a meta.json without "version" maps to 0. One try covers the
     * whole loop, so an exception from one asset ends the scan and later assets are not recorded.
     */
    void loadSkinVersions() {
        try {
            String[] skinAssets = context.getAssets().list("skins");
            if (skinAssets != null) {
                for (String skinAsset : skinAssets) {
                    InputStream rs = context.getAssets().open("skins/" + skinAsset);
                    ZipInputStream ris = new ZipInputStream(
                            new BufferedInputStream(rs, 0x40000));
                    ZipEntry ze;
                    while ((ze = ris.getNextEntry()) != null) {
                        if (META_FILE.equals(ze.getName())) {
                            String str = StringUtil.readStream(ris, "utf-8");
                            JSONObject meta = new JSONObject(str);
                            int version = meta.optInt("version", 0);
                            skinVersions.put(skinAsset, version);
                            // Stops reading once the version is found. The remaining entries are
                            // never inflated.
                            break;
                        }
                    }
                    ris.close();
                    rs.close();
                }
                log.debug("loadSkinVersions" + "skinVersions:"
                        + skinVersions);
            }
        } catch (Exception ex) {
            log.error("loadSkinVersions: ", ex);
        }
    }

    public synchronized SkinInfo getSkinInfo() {
        return skinInfo;
    }

    /**
     * A null argument is ignored, so a failed sync leaves the previous catalog in place. Any
     * non-null value triggers a broadcast, even when it matches the old one.
     */
    private synchronized void setSkinInfo(SkinInfo skinInfo) {
        if (skinInfo != null) {
            this.skinInfo = skinInfo;
            // The broadcast is posted to the main looper rather than sent from the worker thread.
            // Receivers may therefore see it after this lock has been released.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    context.sendBroadcast(new Intent(ACTION_SKIN_UPDATE));
                }
            });
        }
    }

    /**
     * Mirrors setSkinInfo for the extra catalog: null is ignored, and every stored value triggers
     * the same ACTION_SKIN_UPDATE broadcast.
     */
    private synchronized void setExtraSkinInfo(
            ResponseEnvelope extraSkinInfo) {
        if (extraSkinInfo != null) {
            this.extraSkinInfo = extraSkinInfo;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    context.sendBroadcast(new Intent(ACTION_SKIN_UPDATE));
                }
            });
        }
    }

    /**
     * Never returns null. It gives an empty list when no catalog has loaded yet or the catalog has
     * no items; otherwise it returns whatever getItems returned.
     */
    public List<SkinItem> getSkinItems() {
        SkinInfo skinInfo = getSkinInfo();
        if (skinInfo == null) {
            return new ArrayList<SkinItem>();
        }
        List<SkinItem> skinItems = skinInfo.getItems();
        if (skinItems == null) {
            skinItems = new ArrayList<SkinItem>();
        }

        return skinItems;
    }

    /**
     * Returns null when the preferences are missing, the key is absent or empty, or decoding
     * fails. Throwable is caught so a corrupt cache cannot break the worker's first run.
     */
    private SkinInfo loadSkinFromPref() {
        SkinInfo result = null;
        try {
            SharedPreferences pref = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
            if (pref == null) {
                return result;
            }
            String str = pref.getString(PREF_KEY, null);
            if (StringUtil.isEmpty(str)) {
                return result;
            }
            result = JsonUtil.fromJson(str.getBytes("utf-8"), SkinInfo.class);
        } catch (Throwable t) {
            log.error("loadFromPref:", t);
        }
        return result;
    }

    /**
     * Stores the catalog as UTF-8 JSON text. commit writes synchronously, which is acceptable here
     * because this runs on the worker thread.
     */
    private void saveSkinToPref(SkinInfo value) {
        if (value == null) {
            return;
        }
        try {
            SharedPreferences pref = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
            if (pref == null) {
                return;
            }
            SharedPreferences.Editor editor = pref.edit();
            String valuestring =
                    new String(JsonUtil.toJsonBytes(value), "utf-8");
            editor.putString(PREF_KEY, valuestring);
            editor.commit();
        } catch (Throwable t) {
            log.error("saveToPref:", t);
        }
    }

    /**
     * Same lookup as loadSkinFromPref, but under PREF_EXKEY and decoded as a ResponseEnvelope. Any
     * failure gives null.
     */
    public ResponseEnvelope loadExtraSkinFromPref() {
        ResponseEnvelope result = null;
        try {
            SharedPreferences pref = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
            if (pref == null) {
                return result;
            }
            String str = pref.getString(PREF_EXKEY, null);
            if (StringUtil.isEmpty(str)) {
                return result;
            }
            result = JsonUtil.fromJson(str.getBytes("utf-8"),
                    ResponseEnvelope.class);
        } catch (Throwable t) {
            log.error("loadFromPref:", t);
        }
        return result;
    }

    /**
     * Only a response whose result code is OK is cached and returned. Any other code, or any
     * error, returns null, which setSkinInfo ignores, so both the preference cache and the memory
     * copy keep their last good value.
     */
    private SkinInfo syncSkinPackageInfo() {
        SkinInfo skinInfo = null;
        try {
            SkinPackageRequest request =
                    new SkinPackageRequest(SkinPackageUtil.getRequestHeader(), null);

            SkinInfo resp = ImeServiceApi.getInstance().loadSkinPackages(request);
            if (SkinPackageUtil.hasResultCode(resp, SkinResultCode.OK)) {
                saveSkinToPref(resp);
                skinInfo = resp;
            }
        } catch (Throwable t) {
            log.error("syncSkinPackageInfo:", t);
        }
        return skinInfo;
    }

    /**
     * An empty or null name is replaced by findInstalledSkinPackage, which always yields some
     * name. Returns commit's result, or false when the preferences cannot be opened.
     */
    public Boolean setActivatePackage(String packageName) {
        if (StringUtil.isEmpty(packageName)) {
            packageName = findInstalledSkinPackage();
        }
        SharedPreferences pref = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
        if (pref == null) {
            return false;
        }
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(ACTIVATE_PACKAGE_NAME, packageName);
        return editor.commit();
    }

    /**
     * Gives "" when nothing has been stored, so callers such as getAppLabel receive an empty name
     * rather than null.
     */
    public String getActivatePackageName() {
        SharedPreferences pref = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
        if (pref == null) {
            return "";
        }
        return pref.getString(ACTIVATE_PACKAGE_NAME, "");
    }

    /**
     * The argument must be non-null, because putBoolean takes a primitive and unboxing null
     * throws.
     */
    public Boolean setPackageUpdateTag(Boolean packageUpdateTag) {
        SharedPreferences pref = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
        if (pref == null) {
            return false;
        }
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(PACKAGE_UPDATE_TAG, packageUpdateTag);
        return editor.commit();
    }

    /**
     * An installed package yields the system's label for it. Three known package names map to
     * string resources, and any other name is looked up in appLabels, which can give null when the
     * key is absent. If that lookup throws, the label falls back to main_ime_name.
     */
    private String getAppLabel(String packageName) {
        String label;
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo =
                    context.getPackageManager().getApplicationInfo(packageName, 0);
            label = context.getPackageManager()
                    .getApplicationLabel(applicationInfo).toString();
        } catch (PackageManager.NameNotFoundException e) {
            // Package not installed: fall back to built-in names
            try {
                switch (packageName) {
                    case "com.xime.latin.lite":
                        label =
                                MainApp.getInstance().getResources().getString(R.string.emoji_ime_name);
                        break;
                    case "com.rendalia.ime.latin.lite":
                        label =
                                MainApp.getInstance().getResources().getString(R.string.lite_ime_name);
                        break;
                    case "com.pop.keyboard":
                        label =
                                MainApp.getInstance().getResources().getString(R.string.main_ime_name);
                        break;
                    default:
                        label = appLabels.get(packageName);
                        break;
                }
            } catch (Exception e1) {
                label = MainApp.getInstance().getResources().getString(R.string.main_ime_name);
            }
        }
        return label;
    }

    public String getActivateAppLabel() {
        String packageName = getActivatePackageName();
        return getAppLabel(packageName);
    }

    /**
     * Three known package names open a fixed web link. Any other name, including "", goes to the
     * store page through openMarket.
     */
    public void openAppPage() {
        String packageName = getActivatePackageName();
        if (StringUtil.isEqual(packageName, "com.rendalia.ime.latin.lite")) {
            openUrl(
                    "https://app.appsflyer.com/com.rendalia.ime.latin.lite?pid=flashkeyboardlite.skinpack");
        } else if (StringUtil.isEqual(packageName, "com.xime.latin.lite")) {
            openUrl("https://app.appsflyer.com/com.xime.latin.lite?pid=tapemoji.skinpack");
        } else if (StringUtil.isEqual(packageName, "com.pop.keyboard")) {
            openUrl("https://app.appsflyer.com/com.rendalia.ime.latin.flash?pid=flashkeyboard.skinpack");
        } else {
            openMarket(packageName);
        }
    }

    /**
     * If starting the view activity throws, it opens the store page for the current active
     * package, not for the given link.
     */
    private void openUrl(String url) {
        try {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MainApp.getInstance().startActivity(i);
        } catch (Exception e1) {
            openMarket(getActivatePackageName());
        }
    }

    /**
     * Tries the market: scheme first. If no activity can start it, it retries with the store's
     * https page. That second start is outside any try, so its failure reaches the caller.
     */
    private void openMarket(String packageName) {
        try {
            Intent i = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packageName));
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MainApp.getInstance().startActivity(i);
        } catch (Exception e) {
            Intent i = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MainApp.getInstance().startActivity(i);
        }
    }

    /**
     * Walks the installed packages in the package manager's order and returns the first name found
     * in the known list. The switch order does not matter, because each case returns the name it
     * matched. With none installed, the initial default is returned.
     */
    public String findInstalledSkinPackage() {
        String zipPackageName = "com.xime.latin.lite";
        List<PackageInfo> allApps =
                MainApp.getInstance().getPackageManager().getInstalledPackages(PackageManager.GET_PERMISSIONS);
        for (PackageInfo appInfo : allApps) {
            switch (appInfo.packageName) {
                case "com.xime.latin.lite":
                    zipPackageName = "com.xime.latin.lite";
                    break;
                case "com.rendalia.ime.latin.lite":
                    zipPackageName = "com.rendalia.ime.latin.lite";
                    break;
                case "com.pop.keyboard":
                    zipPackageName = "com.pop.keyboard";
                    break;
                case "com.keyboard.nimble":
                    zipPackageName = "com.keyboard.nimble";
                    break;
                case "com.keyboard.flagard":
                    zipPackageName = "com.keyboard.flagard";
                    break;
                case "com.keyboard.ethereal":
                    zipPackageName = "com.keyboard.ethereal";
                    break;
                case "com.keyboard.irides":
                    zipPackageName = "com.keyboard.irides";
                    break;
                case "com.keyboard.shinee":
                    zipPackageName = "com.keyboard.shinee";
                    break;
                case "com.keyboard.flip":
                    zipPackageName = "com.keyboard.flip";
                    break;
                case "com.keyboard.brisk":
                    zipPackageName = "com.keyboard.brisk";
                    break;
                case "com.keyboard.presto":
                    zipPackageName = "com.keyboard.presto";
                    break;
                case "com.keyboard.azure":
                    zipPackageName = "com.keyboard.azure";
                    break;
                case "com.keyboard.olly":
                    zipPackageName = "com.keyboard.olly";
                    break;
                case "com.keyboard.ewen":
                    zipPackageName = "com.keyboard.ewen";
                    break;
                case "com.keyboard.sparkle":
                    zipPackageName = "com.keyboard.sparkle";
                    break;
                case "com.keyboard.etsy":
                    zipPackageName = "com.keyboard.etsy";
                    break;
                case "com.keyboard.jovial":
                    zipPackageName = "com.keyboard.jovial";
                    break;
                case "com.keyboard.eureka":
                    zipPackageName = "com.keyboard.eureka";
                    break;
                case "com.keyboard.lohas":
                    zipPackageName = "com.keyboard.lohas";
                    break;
                case "com.keyboard.glist":
                    zipPackageName = "com.keyboard.glist";
                    break;
                case "com.rendalia.latin.ime.tap":
                    zipPackageName = "com.rendalia.latin.ime.tap";
                    break;
                default:
                    // An unknown package skips the early return and the scan moves on to the next
                    // one.
                    continue;
            }
            // The first known package found wins
            return zipPackageName;
        }
        return zipPackageName;
    }

    /**
     * Scans the whole list without stopping early. The result is true only if some installed
     * package name equals the single case below.
     */
    public boolean hasPopKeyboardInstalled() {
        boolean exist = false;
        List<PackageInfo> allApps =
                MainApp.getInstance().getPackageManager().getInstalledPackages(PackageManager.GET_PERMISSIONS);
        for (PackageInfo appInfo : allApps) {
            switch (appInfo.packageName) {
                case "com.pop.keyboard":
                    exist = true;
                    break;
                default:
                    break;
            }
        }
        return exist;
    }
}
