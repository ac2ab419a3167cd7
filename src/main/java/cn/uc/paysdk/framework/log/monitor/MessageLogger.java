/*
 * A Printer to be installed as the main Looper's message logger. The Looper prints one line when
 * it starts a message and one when it finishes, and the time between them is measured here. A
 * dispatch longer than 500 ms is logged as a warning together with its finish line.
 */
package cn.uc.paysdk.framework.log.monitor;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Printer;

import cn.uc.paysdk.lib.logger.Logs;

/**
 * The main Looper's message logging: logs a message whose dispatch took too long.
 */
public class MessageLogger implements Printer {
    private static final long SLOW_MILLIS = 500;
    /**
     * Zero means no dispatch is being timed; it is set at each start line and cleared after each
     * finish line.
     */
    private long dispatchStart = 0;

    public MessageLogger(Context context) {
    }

    @Override
    public void println(String x) {
        // These prefixes are the ones Android's Looper prints around each dispatched message.
        if (x.startsWith(">>>>> Dispatching")) {
            dispatchStart = SystemClock.uptimeMillis();
        } else if (x.startsWith("<<<<< Finished") && dispatchStart > 0) {
            long took = SystemClock.uptimeMillis() - dispatchStart;
            // Strictly greater, so 620 ms is logged and exactly 500 ms is not.
            if (took > SLOW_MILLIS) {
                Logs.w("MessageLogger", "slow message " + took + "ms:" + x);
            }
            dispatchStart = 0;
        }
    }

    public void release() {
        // Clears the main Looper's logger whichever printer is set there, not only this one.
        Looper.getMainLooper().setMessageLogging(null);
    }
}
