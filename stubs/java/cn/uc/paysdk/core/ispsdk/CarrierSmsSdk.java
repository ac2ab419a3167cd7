/*
 * Ignores init; answers every pay later on the main looper with code -1 and message "unpaid".
 */
package cn.uc.paysdk.core.ispsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import cn.uc.paysdk.core.ctrl.PayCtrl;
import cn.uc.paysdk.core.param.PayParam;

/**
 * STAND-IN for the carrier's SMS billing SDK, which the game links in beside the pay SDK and
 * IspSdkLoader loads by this name. It accepts init and answers every pay unpaid (-1), later on the
 * main thread, as an SMS result comes.
 */
public class CarrierSmsSdk implements IspSdk {
    public CarrierSmsSdk(int type) {
    }

    @Override
    public void init(Activity activity, Bundle data) {
    }

    @Override
    public void pay(Context context, PayParam param, final PayCtrl.PayCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Bundle result = new Bundle();
                result.putString(PayCtrl.PayCallback.KEY_ERROR_MSG, "unpaid");
                callback.onResult(-1, result);
            }
        });
    }
}
