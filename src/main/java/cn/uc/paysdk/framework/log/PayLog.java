/*
 * Thin helpers that send pay events, errors and records to Logs at info, error and debug level.
 */
package cn.uc.paysdk.framework.log;

import cn.uc.paysdk.lib.logger.Logs;

public class PayLog {
    public static void event(String tag, String event, String msg) {
        Logs.action(tag, event, msg);
    }

    public static void error(String event, String msg, String gameId) {
        // The error code is always 0, and the game id goes in the extra field.
        Logs.e("PayLog", 0, event + ":" + msg, gameId);
    }

    public static void record(String tag, String event, String msg) {
        Logs.d(tag, event + ":" + msg);
    }
}
