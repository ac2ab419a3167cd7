/*
 * Sends pay-flow events to StatLog under one tag. Each event carries a query-style detail string,
 * or an empty string when there is nothing to report.
 */
package cn.uc.paysdk.core.commons;

import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKError;
import cn.uc.paysdk.framework.log.StatLog;

public class PayReporter {
    private static final String TAG = "PayReporter";

    /**
     * For example, diffMillis 1200, channel "211" and finished false give the detail
     * "diff=1200&channel=211&finished=false".
     */
    public static void reportRepeatClick(long diffMillis, String payChannel, boolean finished) {
        StatLog.event(TAG, "repeat_click", "diff=" + diffMillis + "&channel=" + payChannel
                + "&finished=" + finished);
    }

    public static void reportPayCenterInit() {
        StatLog.event(TAG, "pay_center_init", "");
    }

    public static void reportSuccess(Response response) {
        // A null response sends an empty detail instead of a message.
        StatLog.event(TAG, "pay_success", response == null ? "" : response.getMessage());
    }

    public static void reportPayCenterError(int code, String msg) {
        StatLog.event(TAG, "pay_center_error", "code=" + code + "&msg=" + msg);
    }

    public static void reportError(SDKError error) {
        // A null error sends an empty detail. Otherwise the detail holds the error's code and
        // message.
        StatLog.event(TAG, "pay_error", error == null ? "" : "code=" + error.getCode() + "&msg="
                + error.getMessage());
    }

    public static void reportPayStart() {
        StatLog.event(TAG, "pay_start", "");
    }
}
