/*
 * Gives the current order by reading PayUiData's shared field.
 */
package cn.uc.paysdk.core.ui;

import android.content.Context;

import cn.uc.paysdk.core.param.PayParam;

public class PayParamHolder {
    /** The current order, the one PayUiData holds. */
    public static PayParam get(Context context) {
        return PayUiData.payParam;
    }
}
