package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.rendalia.ime.skin.MainApp;

public class MarketUtils {
    /**
     * Opens the store page of packageName, with fromPackage as the referrer's utm_source; the web
     * store page when no store app takes the market: link.
     */
    public static void openMarket(String fromPackage, String packageName) {
        // %3D is an encoded equals sign, so utm_source=fromPackage travels as the one referrer
        // value.
        String query = "details?id=" + packageName + "&referrer=utm_source%3D" + fromPackage;
        try {
            startView("market://" + query);
        } catch (ActivityNotFoundException e) {
            startView("https://play.google.com/store/apps/" + query);
        }
    }

    private static void startView(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Started from the application context, which has no task of its own, so NEW_TASK is
        // required.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MainApp.getAppContext().startActivity(intent);
    }
}
