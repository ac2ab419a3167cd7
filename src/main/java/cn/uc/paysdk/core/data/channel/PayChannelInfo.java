/*
 * Caches the current order's comma-separated pay types, which it reads from PayParamHolder on
 * first use. Assigning "" to cachedPayType forces the next call to read again.
 */
package cn.uc.paysdk.core.data.channel;

import cn.uc.paysdk.core.param.PayParam;
import cn.uc.paysdk.core.ui.PayParamHolder;
import cn.uc.paysdk.framework.common.CommonVars;

public class PayChannelInfo {
    /** The pay types of the current order, cached; "" clears the cache. */
    public static volatile String cachedPayType = "";

    /** The current order's pay types, comma separated; never null. */
    public static String getPayChannels() {
        // An order with no pay types leaves the cache empty, so every call reads PayParamHolder
        // again.
        if (cachedPayType.isEmpty()) {
            PayParam param = PayParamHolder.get(CommonVars.appContext);
            String types = param == null ? null : param.getPayTypes();
            // A missing param or missing types are stored as "", which keeps the result non-null.
            cachedPayType = types == null ? "" : types;
        }
        return cachedPayType;
    }
}
