package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

public class SkinServiceConnector {
    public static final String ACTION_SKIN_SERVICE = "com.rendalia.ime.plugin.SKIN_SERVICE";

    /**
     * Binds the skin service of the activated keyboard; false when it cannot be bound.
     */
    public static boolean bindSkinService(Context context, ServiceConnection connection) {
        Intent intent = new Intent(ACTION_SKIN_SERVICE);
        // Limiting the intent to one package binds only the activated keyboard's service.
        // BIND_AUTO_CREATE starts that service if it is not running.
        intent.setPackage(SkinManager.getInstance().getActivatePackageName());
        return context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }
}
