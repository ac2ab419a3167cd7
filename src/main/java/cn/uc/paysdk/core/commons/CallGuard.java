/*
 * Only logs a warning naming the calling thread when called off the main looper. It never blocks
 * or throws.
 */
package cn.uc.paysdk.core.commons;

import android.os.Looper;

import cn.uc.paysdk.lib.logger.Logs;

public class CallGuard {
    /** Commands show toasts and start pages, so they belong on the main thread. */
    public static void check() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Logs.w("CallGuard", "called off the main thread:" + Thread.currentThread().getName());
        }
    }
}
