/*
 * Process-wide volatile flags for init and the carrier SDK, plus a thread-safe per-game record of
 * pay steps.
 */
package cn.uc.paysdk.lib.vars;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GlobalVars {
    /** Set once the one-time core setup of init is done. */
    public static volatile boolean isCoreInited = false;
    public static volatile boolean isSupportOperator = false;
    /** "SELF" when the carrier SMS SDK is inited, "OTHER" when it failed. */
    public static volatile String operatorSmsSdkType = "";

    private static final Map<String, Integer> paySteps = new ConcurrentHashMap<String, Integer>();

    public static void setPayStep(String gameId, int step) {
        // String.valueOf turns a null game id into the key "null", because ConcurrentHashMap
        // rejects null keys.
        paySteps.put(String.valueOf(gameId), step);
    }

    /** 0 while unset. */
    public static int getPayStep(String gameId) {
        Integer step = paySteps.get(String.valueOf(gameId));
        // A game id that was never set reads as 0.
        return step == null ? 0 : step;
    }
}
