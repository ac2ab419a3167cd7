/*
 * Each AdInfo holds one ad read from JSON. The static list and the shown flag track the current
 * order's ads, and clearCache resets both.
 */
package cn.uc.paysdk.core.info;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** An ad the pay pages show, and the ads of the current order. */
public class AdInfo {
    /**
     * CopyOnWriteArrayList lets pages iterate over the list while another thread adds or clears
     * ads.
     */
    public static final List<AdInfo> adList = new CopyOnWriteArrayList<AdInfo>();
    public static volatile boolean shown = false;

    public String id;
    public String imageUrl;
    public String linkUrl;

    public static void clearCache() {
        adList.clear();
        shown = false;
    }

    public static AdInfo fromJson(JSONObject json) {
        AdInfo info = new AdInfo();
        // optString turns missing keys into "" rather than throwing.
        info.id = json.optString("id");
        info.imageUrl = json.optString("image_url");
        info.linkUrl = json.optString("link_url");
        return info;
    }
}
