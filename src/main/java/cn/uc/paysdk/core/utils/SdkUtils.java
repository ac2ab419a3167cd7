/*
 * Resets the session-scoped caches and login values in one call.
 */
package cn.uc.paysdk.core.utils;

import cn.uc.paysdk.core.data.method.PayMethodCache;
import cn.uc.paysdk.core.data.reduce.ReduceInfo;
import cn.uc.paysdk.core.info.AdInfo;
import cn.uc.paysdk.core.paytype.bankcard.network.BankCardCache;
import cn.uc.paysdk.framework.common.CommonVars;

public class SdkUtils {
    /** Clears what the SDK holds for the session: the order's methods and data, the login. */
    public static void clearData() {
        // Null is what prepare's non-null list replaces when the next order starts.
        PayMethodCache.setMethods(null);
        ReduceInfo.clearCache();
        AdInfo.clearCache();
        BankCardCache.clearCache();
        CommonVars.sessionId = null;
        CommonVars.serviceTicket = null;
        CommonVars.SDK_ACTIVITY_IS_SHOW = false;
    }
}
