/*
 * Logs that callbacks are ready, appending the given extra text.
 */
package cn.uc.paysdk.core.callback.common;

import cn.uc.paysdk.lib.logger.Logs;

public class CallbackHelper {
    public static void init(String extra) {
        Logs.d("CallbackHelper", "callbacks ready:" + extra);
    }
}
