/*
 * Reads a game's init step from GlobalVars.
 */
package cn.uc.paysdk.lib.state;

import cn.uc.paysdk.lib.vars.GlobalVars;

public class InitState {
    /** The pay step that init set for this game: 0 unset, 2 inited, 4 signed. */
    public static int getStatus(String gameId) {
        return GlobalVars.getPayStep(gameId);
    }
}
