/*
 * Reads a pay method's numeric id and forwards stat events to StatLog.
 */
package cn.uc.paysdk.core.utils;

import cn.uc.paysdk.core.model.PayMethod;
import cn.uc.paysdk.framework.log.StatLog;

public class PayReport {
    /** The pay type code of the method as a number. */
    public static int getMethodId(PayMethod method) {
        // A code that is not a whole number makes parseInt throw NumberFormatException to the
        // caller.
        return Integer.parseInt(method.getCode());
    }

    public static void report(String tag, String status, String extra) {
        StatLog.event(tag, status, extra);
    }
}
