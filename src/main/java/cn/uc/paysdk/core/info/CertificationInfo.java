/*
 * Parses the real-name state. A missing certified key reads as false and a missing real_name as
 * "". current stays null until a caller assigns it.
 */
package cn.uc.paysdk.core.info;

import org.json.JSONObject;

/** The user's real-name state. */
public class CertificationInfo {
    public static volatile CertificationInfo current;

    public boolean certified;
    public String realName;

    public static CertificationInfo fromJson(JSONObject json) {
        CertificationInfo info = new CertificationInfo();
        info.certified = json.optBoolean("certified");
        info.realName = json.optString("real_name");
        return info;
    }
}
