/*
 * Lists the pay methods, each tied to a PayType code string. fromName accepts either form, so the
 * enum name and the code lead to the same method.
 */
package cn.uc.paysdk.core.model;

import cn.uc.paysdk.core.constant.PayType;

public enum PayMethod {
    BANK(PayType.BANK),
    UPOINTER_PAY_102("102"),
    ALIPAY_207(PayType.ALIPAY_207),
    ALIPAY_211(PayType.ALIPAY_211),
    ALIPAY_BANK(PayType.ALIPAY_BANK),
    OPERATOR_CHINA_MOBILE(PayType.OPERATOR_CHINA_MOBILE),
    OPERATOR_CHINA_UNICOM(PayType.OPERATOR_CHINA_UNICOM),
    OPERATOR_CHINA_TELECOM(PayType.OPERATOR_CHINA_TELECOM);

    private final String code;

    PayMethod(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /** The method of that name or pay type code; null for none. */
    public static PayMethod fromName(String name) {
        for (PayMethod method : values()) {
            // For example, both "ALIPAY_211" and "211" give ALIPAY_211, while null or "999"
            // matches nothing and gives null.
            if (method.name().equals(name) || method.code.equals(name)) {
                return method;
            }
        }
        return null;
    }
}
