/*
 * A process-wide in-memory map for page data.
 */
package cn.uc.paysdk.lib.cache;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Data the SDK keeps in memory for its pages; putting null removes the key. */
public class DataCache {
    private static final Map<String, Object> data = new ConcurrentHashMap<String, Object>();

    public static void put(Context context, String key, Object value) {
        // ConcurrentHashMap rejects null values, so null is turned into a removal instead.
        if (value == null) {
            data.remove(key);
        } else {
            data.put(key, value);
        }
    }

    public static Object get(Context context, String key) {
        return data.get(key);
    }
}
