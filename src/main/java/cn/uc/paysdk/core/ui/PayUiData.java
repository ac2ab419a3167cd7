/*
 * Holds the current order in one static field shared by the pay pages.
 */
package cn.uc.paysdk.core.ui;

import cn.uc.paysdk.core.param.PayParam;

/** The data the pay pages show: the current order. */
public class PayUiData {
    /**
     * Package-private, so code outside the ui package reads it only through PayParamHolder;
     * volatile so a newly set order is seen across threads.
     */
    static volatile PayParam payParam;

    public static void setPayParam(PayParam param) {
        payParam = param;
    }
}
