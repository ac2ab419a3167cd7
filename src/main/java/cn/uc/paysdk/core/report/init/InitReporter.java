/*
 * Writes an init_success stat event that carries the game id.
 */
package cn.uc.paysdk.core.report.init;

import cn.uc.paysdk.framework.log.StatLog;

public class InitReporter {
    public static void onInitSuccess(String gameId) {
        StatLog.event("InitReporter", "init_success", "game_id=" + gameId);
    }
}
