/*
 * Singleton that copies the device model and OS release from android.os.Build into CommonVars. The
 * os field is always set to "android".
 */
package cn.uc.paysdk.core.init;

import android.os.Build;

import cn.uc.paysdk.framework.common.CommonVars;

public class CoreEnvironment {
    private static final CoreEnvironment instance = new CoreEnvironment();

    public static CoreEnvironment getInstance() {
        return instance;
    }

    /** Fills the device fields that pay-center requests carry. */
    public void prepare() {
        CommonVars.model = Build.MODEL;
        CommonVars.os = "android";
        CommonVars.osVersion = Build.VERSION.RELEASE;
    }
}
