/*
 * Checks whether any installed activity resolves the Alipay scheme URI. It relies on
 * CommonVars.appContext, which init sets.
 */
package cn.uc.paysdk.core.alipay;

import android.content.Intent;
import android.net.Uri;

import cn.uc.paysdk.framework.common.CommonVars;

public class AlipayAuthHelper {
    /** Alipay's auth runs in its app, which must answer its scheme. */
    public static boolean isAuthSupported() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp"));
        return intent.resolveActivity(CommonVars.appContext.getPackageManager()) != null;
    }
}
