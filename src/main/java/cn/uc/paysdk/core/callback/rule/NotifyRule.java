/*
 * Reads notify_all from the init bundle kept by CoreDispatcher.init. When the key is absent it
 * counts as true.
 */
package cn.uc.paysdk.core.callback.rule;

import cn.uc.paysdk.framework.common.CommonVars;

public class NotifyRule {
    /**
     * Whether the game hears every pay callback; a game that inits with notify_all false hears
     * success only.
     */
    public static boolean shouldNotify(String gameId) {
        return CommonVars.initData.getBoolean("notify_all", true);
    }
}
