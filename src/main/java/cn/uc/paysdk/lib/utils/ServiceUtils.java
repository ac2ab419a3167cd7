/*
 * Writes the SDK service's stopped flag and its last start time into the shared preference file.
 */
package cn.uc.paysdk.lib.utils;

import android.content.Context;

import cn.uc.paysdk.framework.common.PrefUtils;

/**
 * Records the state of the SDK's service in its preferences.
 */
public class ServiceUtils {
    public static void updateServiceState(Context context, boolean stopped) {
        // apply writes to disk asynchronously, so a read right after this sees the new value in
        // memory.
        context.getSharedPreferences(PrefUtils.NAME, Context.MODE_PRIVATE).edit()
                .putBoolean("service_stopped", stopped).apply();
    }

    /** Records when the service last started running. */
    public static void updateServiceState(Context context) {
        // Stores wall-clock milliseconds under service_started_at.
        context.getSharedPreferences(PrefUtils.NAME, Context.MODE_PRIVATE).edit()
                .putLong("service_started_at", System.currentTimeMillis()).apply();
    }
}
