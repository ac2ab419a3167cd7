/*
 * Logs a step name with the current wall-clock time in milliseconds.
 */
package cn.uc.paysdk.core.commons;

import cn.uc.paysdk.lib.logger.Logs;

public class ProgressTracker {
    public static void mark(String step) {
        Logs.d("ProgressTracker", step + "@" + System.currentTimeMillis());
    }
}
