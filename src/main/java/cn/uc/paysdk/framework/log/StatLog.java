/*
 * Writes stat events, including timings formatted as time and game_id, through Logs.stat.
 */
package cn.uc.paysdk.framework.log;

import cn.uc.paysdk.lib.logger.Logs;

public class StatLog {
    public static void event(String tag, String event, String msg) {
        Logs.stat(tag, event, msg);
    }

    public static void timing(String event, long millis, String gameId) {
        Logs.stat("StatLog", event, "time=" + millis + "&game_id=" + gameId);
    }
}
