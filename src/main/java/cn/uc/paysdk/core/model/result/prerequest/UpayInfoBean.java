/*
 * Parses the user's U point account, keeping balance and rate as strings. Missing keys become "".
 */
package cn.uc.paysdk.core.model.result.prerequest;

import org.json.JSONObject;

/** The user's U point account. */
public class UpayInfoBean {
    public String balance;
    public String rate;

    public static UpayInfoBean fromJson(JSONObject json) {
        UpayInfoBean bean = new UpayInfoBean();
        bean.balance = json.optString("balance");
        bean.rate = json.optString("rate");
        return bean;
    }
}
