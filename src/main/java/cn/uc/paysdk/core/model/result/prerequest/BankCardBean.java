/*
 * Parses a bound bank card from JSON.
 */
package cn.uc.paysdk.core.model.result.prerequest;

import org.json.JSONException;
import org.json.JSONObject;

/** A bank card the user has bound. */
public class BankCardBean {
    public String cardNo;
    public String cardId;
    public String bankName;
    public String cardType;
    public String bankCode;

    public static BankCardBean fromJson(JSONObject json) throws JSONException {
        BankCardBean bean = new BankCardBean();
        // card_id is required, and getString throws when it is missing. The other fields fall back
        // to "".
        bean.cardId = json.getString("card_id");
        bean.cardNo = json.optString("card_no");
        bean.bankName = json.optString("bank_name");
        bean.cardType = json.optString("card_type");
        bean.bankCode = json.optString("bank_code");
        return bean;
    }
}
