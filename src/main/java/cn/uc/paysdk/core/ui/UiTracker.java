/*
 * Logs a UI action together with the milliseconds elapsed since payStartTime.
 */
package cn.uc.paysdk.core.ui;

import cn.uc.paysdk.framework.log.StatLog;

public class UiTracker {
    /**
     * Wall-clock milliseconds; the value logged is the current time minus this one.
     */
    public static long payStartTime;

    public static void trackAction(String action) {
        StatLog.event("UiTracker", action, "since_pay_start="
                + (System.currentTimeMillis() - payStartTime));
    }
}
