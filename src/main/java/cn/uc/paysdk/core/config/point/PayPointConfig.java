/*
 * Reads pay_point from the init bundle. The value is null when the game did not supply one.
 */
package cn.uc.paysdk.core.config.point;

import cn.uc.paysdk.framework.common.CommonVars;

public class PayPointConfig {
    /** The pay point the game configured at init, if any. */
    public static String getPayPoint() {
        return CommonVars.initData.getString("pay_point");
    }
}
