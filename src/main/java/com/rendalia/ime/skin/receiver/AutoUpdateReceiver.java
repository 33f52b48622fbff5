/*
 * Handles broadcasts by exact action string, either installing a pending update or skipping it
 * through the UpdateManager singleton, and always passes the application context rather than the
 * receiver's own context.
 */
package com.rendalia.ime.skin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rendalia.ime.skin.MainApp;

import unnamed.Logger;
import unnamed.LoggerFactory;
import unnamed.UpdateManager;

public class AutoUpdateReceiver extends BroadcastReceiver {
    static final Logger logger = LoggerFactory.getLogger("AutoUpdateReceiver");

    @Override
    public void onReceive(Context context, Intent intent) {
        String action;
        // A null intent yields an empty action, which is logged and matches neither check, so
        // nothing else happens.
        if (intent != null) {
            action = intent.getAction();
        } else {
            action = "";
        }

        logger.debug("onReceive action:" + action);

        // The two checks are independent ifs, but a single action string can equal at most one of
        // them.
        if ("com.popkeyboardtheme.green_dragon.AUTO_UPDATE_CLICK".equals(action)) {
            UpdateManager.getInstance().installUpdate(MainApp.getAppContext());
        }

        if ("com.popkeyboardtheme.green_dragon.AUTO_UPDATE_DELETE".equals(action)) {
            UpdateManager.getInstance().skipUpdate(MainApp.getAppContext());
        }
    }
}
