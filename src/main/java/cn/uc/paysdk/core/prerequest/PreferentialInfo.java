/*
 * Singleton holding the preferential data from the latest parsed pre-request reply.
 */
package cn.uc.paysdk.core.prerequest;

import org.json.JSONObject;

/** The preferential (discount) data of the last pre-request; none when it had none. */
public class PreferentialInfo {
    private static final PreferentialInfo instance = new PreferentialInfo();
    private volatile JSONObject data;

    public static PreferentialInfo getInstance() {
        return instance;
    }

    public void parse(JSONObject response) {
        // optJSONObject gives null when the key is absent or is not an object, so each parse
        // overwrites the earlier data, even with null.
        data = response.optJSONObject("preferential_info");
    }

    public JSONObject getData() {
        return data;
    }
}
