package unnamed;

import android.content.Context;

/**
 * Static helpers; the target package is whatever SkinManager's singleton reports.
 */
public class AppUtils {
    /**
     * The keyboard package that this skin is applied to.
     */
    public static String getTargetPackage(Context context) {
        return SkinManager.getInstance().getActivatePackageName();
    }
}
