/*
 * Holds the string codes carried by the PayMethod constants. A comma list such as "211,301"
 * therefore names ALIPAY_211 and OPERATOR_CHINA_MOBILE.
 */
package cn.uc.paysdk.core.constant;

import cn.uc.paysdk.core.model.PayMethod;

/** The codes of the pay types a game allows in its pay data. */
public class PayType {
    public static final String BANK = "101";
    public static final String ALIPAY_207 = "207";
    public static final String ALIPAY_211 = "211";
    public static final String ALIPAY_BANK = "212";
    public static final String OPERATOR_CHINA_MOBILE = "301";
    public static final String OPERATOR_CHINA_UNICOM = "302";
    public static final String OPERATOR_CHINA_TELECOM = "303";
    /**
     * Unlike the other members, this is a PayMethod constant, and its code is "102".
     */
    public static final PayMethod UPOINTER_PAY_102 = PayMethod.UPOINTER_PAY_102;
}
