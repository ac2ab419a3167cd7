/*
 * Builds the canonical string a request signs from its parameters and an optional key.
 */
package cn.uc.paysdk.framework.common.security;

import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

public class SecureUtils {
    public static final String DEFAULT_MODE = "RSA";

    /**
     * The string a request signs: its parameters sorted by name as name=value joined by "&",
     * without "sign" and empty values; then "&key=" and the key when one is given. Values are
     * URL-encoded when encode is set.
     */
    public static String buildSignString(Map<String, String> params, String key, boolean encode)
            throws Exception {
        StringBuilder sb = new StringBuilder();
        // The TreeMap copy sorts by name without changing the caller's map; it throws on a null
        // key.
        for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
            // With {b=2, a=1, sign=x, c=""} and key "k", the result is "a=1&b=2&key=k".
            if ("sign".equals(e.getKey()) || e.getValue() == null || e.getValue().isEmpty()) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=')
                    .append(encode ? URLEncoder.encode(e.getValue(), "UTF-8") : e.getValue());
        }
        // A null key appends nothing, while an empty key still appends "&key=".
        if (key != null) {
            sb.append("&key=").append(key);
        }
        return sb.toString();
    }
}
