/*
 * Keeps the Alipay sign data from the latest pre-request reply that contained it.
 */
package cn.uc.paysdk.core.info;

import org.json.JSONException;
import org.json.JSONObject;

/** The data Alipay's signed (password-free) pay needs, from the last pre-request that had it. */
public class AlipaySignInfo {
    private static volatile AlipaySignInfo current;
    private String signData;

    public static void parse(JSONObject response) throws JSONException {
        AlipaySignInfo info = new AlipaySignInfo();
        // getJSONObject throws when alipay_sign_info is absent. current is then left unchanged,
        // and a missing sign_data becomes "".
        info.signData = response.getJSONObject("alipay_sign_info").optString("sign_data");
        // current is replaced only after parsing succeeds, so readers never see a half-built
        // object.
        current = info;
    }

    public static AlipaySignInfo getCurrent() {
        return current;
    }

    public String getSignData() {
        return signData;
    }
}
