/*
 * Contract for carrier SMS SDKs. init may throw, and pay reports its result through
 * PayCtrl.PayCallback.
 */
package cn.uc.paysdk.core.ispsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import cn.uc.paysdk.core.ctrl.PayCtrl;
import cn.uc.paysdk.core.param.PayParam;

/**
 * A carrier's SMS billing SDK. Its result reaches the callback: 0 paid, anything else not.
 */
public interface IspSdk {
    void init(Activity activity, Bundle data) throws Exception;

    void pay(Context context, PayParam param, PayCtrl.PayCallback callback);
}
