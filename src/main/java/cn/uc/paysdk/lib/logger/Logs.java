/*
 * Wraps android.util.Log. Actions and stats are written at info level as "action=…&msg" and
 * "stat=…&msg", and errors join the code, message and extra with ":".
 */
package cn.uc.paysdk.lib.logger;

import android.util.Log;

/**
 * The SDK's log lines. Actions and stats are written to the log too; nothing is uploaded.
 */
public class Logs {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, int code, String msg, String extra) {
        Log.e(tag, code + ":" + msg + ":" + extra);
    }

    public static void action(String tag, String action, String msg) {
        Log.i(tag, "action=" + action + "&" + msg);
    }

    public static void action(String tag, String action, String msg, String gameId) {
        Log.i(tag, "action=" + action + "&" + msg + "&game_id=" + gameId);
    }

    public static void stat(String tag, String event, String msg) {
        Log.i(tag, "stat=" + event + "&" + msg);
    }
}
