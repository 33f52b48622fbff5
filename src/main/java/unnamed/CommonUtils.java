package unnamed;

import android.content.Context;

import java.io.IOException;

public class CommonUtils {
    /**
     * The asset's text, trimmed; empty when the asset is missing.
     */
    public static String readAssetText(Context context, String name) {
        try {
            // Any IOException, not only a missing asset, gives the empty string; trim drops
            // surrounding whitespace and newlines.
            return new String(StreamUtil.readAll(context.getAssets().open(name)), "utf-8").trim();
        } catch (IOException e) {
            return "";
        }
    }
}
