package unnamed;

import android.content.Context;

/**
 * Answers the update notification: install opens this package's store page, skip clears the
 * package update tag.
 */
public class UpdateManager {
    private static final UpdateManager INSTANCE = new UpdateManager();

    public static UpdateManager getInstance() {
        return INSTANCE;
    }

    public void installUpdate(Context context) {
        String packageName = PackageUtil.getPackageName(context);
        // The package name is both the store target and the referrer source, giving
        // id=P&referrer=utm_source%3DP.
        MarketUtils.openMarket(packageName, packageName);
    }

    public void skipUpdate(Context context) {
        // Only clears the tag; nothing is started.
        SkinManager.getInstance().setPackageUpdateTag(false);
    }
}
