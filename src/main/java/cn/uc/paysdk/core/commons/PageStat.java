/*
 * Sends a page-route event to StatLog as a query-style string. A null error is concatenated as
 * "null".
 */
package cn.uc.paysdk.core.commons;

import cn.uc.paysdk.framework.log.StatLog;

public class PageStat {
    public static void reportRoute(String page, String state, String errorMessage) {
        StatLog.event("PageStat", "route", "page=" + page + "&state=" + state + "&error="
                + errorMessage);
    }
}
