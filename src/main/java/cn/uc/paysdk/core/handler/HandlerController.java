/*
 * Owns one HandlerThread. start creates it only when none is alive, and stop quits it and drops
 * the reference. Both methods lock the instance, so they never run at the same time.
 */
package cn.uc.paysdk.core.handler;

import android.app.Activity;
import android.os.HandlerThread;

import cn.uc.paysdk.lib.logger.Logs;

/**
 * Runs the SDK's service thread between StartService and StopService.
 */
public class HandlerController {
    private HandlerThread thread;

    public synchronized void start(Activity activity) {
        // A thread that has ended is replaced, so calling start again after a stop, or after the
        // thread died, gives a running thread.
        if (thread == null || !thread.isAlive()) {
            thread = new HandlerThread("paysdk-service");
            thread.start();
        }
        Logs.d("HandlerController", "started for " + activity);
    }

    public synchronized void stop(Activity activity) {
        if (thread != null) {
            // quitSafely lets messages that are already due run before the looper ends.
            thread.quitSafely();
            thread = null;
        }
        Logs.d("HandlerController", "stopped for " + activity);
    }
}
