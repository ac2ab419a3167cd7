/*
 * Returns true for the three carrier SMS pay methods, and false for null and for every other
 * method.
 */
package cn.uc.paysdk.core.ctrl;

import cn.uc.paysdk.core.model.PayMethod;

public class OperatorMethods {
    public static boolean isOperator(PayMethod method) {
        return method == PayMethod.OPERATOR_CHINA_MOBILE
                || method == PayMethod.OPERATOR_CHINA_UNICOM
                || method == PayMethod.OPERATOR_CHINA_TELECOM;
    }
}
