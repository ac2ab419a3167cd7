/*
 * Reads strings from the SDK's private preference file.
 */
package cn.uc.paysdk.framework.common;

import android.content.Context;

public class PrefUtils {
    public static final String NAME = "cn_uc_paysdk";

    public static String getString(Context context, String key) {
        // A missing key returns "" rather than null.
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, "");
    }
}
