/*
 * One shared executor behind synchronized methods. A task submitted after shutdown starts a new
 * cached pool instead of being rejected.
 */
package cn.uc.paysdk.lib.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's background executor; a shut-down pool is replaced on the next task.
 */
public class ThreadPool {
    private static ExecutorService executor;

    public static synchronized void execute(Runnable task) {
        // Both a never-created pool and a shut-down pool are replaced here.
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newCachedThreadPool();
        }
        executor.execute(task);
    }

    public static synchronized void shutdown() {
        if (executor != null) {
            executor.shutdown();
        }
    }
}
