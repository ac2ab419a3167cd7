/*
 * Singleton whose shutdown stops the shared thread pool and clears GlobalVars.isCoreInited, so the
 * core reads as not initialised.
 */
package cn.uc.paysdk.core.manager;

import cn.uc.paysdk.lib.thread.ThreadPool;
import cn.uc.paysdk.lib.vars.GlobalVars;

public class SdkManager {
    private static final SdkManager instance = new SdkManager();

    public static SdkManager getInstance() {
        return instance;
    }

    /** Stops the SDK's threads; the next init sets the core up again. */
    public void shutdown() {
        ThreadPool.shutdown();
        GlobalVars.isCoreInited = false;
    }
}
