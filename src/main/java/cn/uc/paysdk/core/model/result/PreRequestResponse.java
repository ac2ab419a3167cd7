/*
 * Wraps a pay center reply parsed once in the constructor, which throws JSONException when the
 * text is not a JSON object.
 */
package cn.uc.paysdk.core.model.result;

import org.json.JSONException;
import org.json.JSONObject;

/** A pay-center reply: {"code": 1 for success, "msg": ..., "data": {...}}. */
public class PreRequestResponse {
    private final JSONObject reply;

    public PreRequestResponse(String result) throws JSONException {
        reply = new JSONObject(result);
    }

    public boolean isSuccess() {
        // A missing or non-numeric code reads as 0, which makes the reply a failure.
        return reply.optInt("code") == 1;
    }

    public JSONObject getData() {
        // Null when data is absent or is not an object.
        return reply.optJSONObject("data");
    }
}
