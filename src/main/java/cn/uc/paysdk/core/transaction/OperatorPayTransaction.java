/*
 * Runs one carrier SMS pay through the SDK that IspSdkLoader holds for this context, and passes
 * its result first to the optional result listener and then to the caller's callback. cancel only
 * sets a flag, which the result path checks, so a result that comes in after cancel is dropped for
 * both receivers. The carrier pay call itself is not stopped.
 */
package cn.uc.paysdk.core.transaction;

import android.content.Context;
import android.os.Bundle;

import cn.uc.paysdk.core.ctrl.PayCtrl;
import cn.uc.paysdk.core.ispsdk.IspSdkLoader;
import cn.uc.paysdk.core.listener.PayListeners;
import cn.uc.paysdk.core.param.PayParam;

/**
 * An SMS pay through the carrier SDK that init loaded.
 */
public class OperatorPayTransaction implements PayTransaction {
    private final Context context;
    private final PayParam payParam;
    private PayListeners.ResultListener resultListener;
    /**
     * Volatile because cancel and the carrier SDK's result may run on different threads.
     */
    private volatile boolean cancelled = false;

    public OperatorPayTransaction(Context context, PayParam payParam) {
        this.context = context;
        this.payParam = payParam;
    }

    public void setResultListener(PayListeners.ResultListener listener) {
        resultListener = listener;
    }

    @Override
    public void execute(final PayCtrl.PayCallback callback) {
        IspSdkLoader.getInstance(context).getSdk().pay(context, payParam,
                new PayCtrl.PayCallback() {
                    @Override
                    public void onResult(int errorCode, Bundle dataArg) {
                        // Once cancel has run, neither the listener nor the callback hears this
                        // result.
                        if (cancelled) {
                            return;
                        }
                        // The listener is optional and is told before the callback, so it sees the
                        // result first.
                        if (resultListener != null) {
                            resultListener.onResult(errorCode, dataArg);
                        }
                        callback.onResult(errorCode, dataArg);
                    }
                });
    }

    @Override
    public void cancel() {
        cancelled = true;
    }
}
