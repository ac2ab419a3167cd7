/*
 * Replaces the stored login token with a given dynamic password, then reports init success with
 * code 1 to the game's init listener.
 */
package cn.uc.paysdk.core.commons;

import android.text.TextUtils;

import cn.uc.paysdk.framework.common.CommonVars;

public class LoginHelper {
    /**
     * Logs in with the stored login state, which becomes the login token of later requests, and
     * ends init for the game.
     */
    public static void invokeLogin(String dynaPwd) {
        // A null or empty password keeps the token that init stored.
        if (!TextUtils.isEmpty(dynaPwd)) {
            CommonVars.loginToken = dynaPwd;
        }
        UCCallbackListenersSets.callbackInitResult(CommonVars.gameId, 1, "初始化成功!");
    }
}
