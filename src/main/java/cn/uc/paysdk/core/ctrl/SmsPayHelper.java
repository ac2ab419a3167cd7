/*
 * Adds the device carrier's SMS method to an order's method list, pays the current order through
 * PayCtrl and tracks whether a pay is still unanswered. The pending flag is shared across threads.
 * pay sets it, the callback clears it, and resume pays again only while it is set.
 */
package cn.uc.paysdk.core.ctrl;

import android.os.Bundle;

import cn.uc.paysdk.core.callback.pay.PayCallbacks;
import cn.uc.paysdk.core.model.PayMethod;
import cn.uc.paysdk.core.ui.PayParamHolder;
import cn.uc.paysdk.framework.common.CommonVars;
import cn.uc.paysdk.framework.common.util.OperatorUtils;
import cn.uc.paysdk.lib.vars.GlobalVars;

import java.util.List;

/**
 * Direct SMS pay through the carrier SDK, with the carrier of the game's operator info.
 */
class SmsPayHelper {
    /** By OperatorUtils' carrier code. */
    private static final PayMethod[] OPERATOR_METHODS = {null, PayMethod.OPERATOR_CHINA_MOBILE,
            PayMethod.OPERATOR_CHINA_UNICOM, PayMethod.OPERATOR_CHINA_TELECOM};
    /** Set while an SMS pay has given no result. */
    private static volatile boolean pending = false;

    /**
     * The carrier code indexes the array directly. Code 1 gives OPERATOR_CHINA_MOBILE, and code 0
     * gives null.
     */
    private static PayMethod operatorMethod() {
        return OPERATOR_METHODS[OperatorUtils.getOperatorCode(CommonVars.operatorInfo)];
    }

    static void fillMethods(List<PayMethod> methods) {
        PayMethod method = operatorMethod();
        // Adds the method only when GlobalVars allows operator pay and the carrier is known. It is
        // also skipped if the list already has it, so calling this twice adds no duplicate.
        if (GlobalVars.isSupportOperator && method != null && !methods.contains(method)) {
            methods.add(method);
        }
    }

    static boolean isPending() {
        return pending;
    }

    static boolean isDisabled() {
        return CommonVars.initData.getBoolean("sms_disabled", false);
    }

    /** Pays the current order by SMS; the result reaches the game's pay listener. */
    static void pay(Bundle data) {
        // The game id is captured now, so the result goes to the game that started this pay even
        // if CommonVars.gameId changes later.
        final String gameId = CommonVars.gameId;
        // Set before the call, so resume still sees an unfinished pay if the callback never comes.
        pending = true;
        PayCtrl.pay(operatorMethod().name(), PayParamHolder.get(CommonVars.appContext),
                new PayCtrl.PayCallback() {
                    @Override
                    public void onResult(int errorCode, Bundle dataArg) {
                        // Cleared before the game hears the result, so a resume after this point
                        // does not pay again.
                        pending = false;
                        PayCallbacks.callbackPayResult(gameId, errorCode,
                                dataArg == null ? null : dataArg.getString(KEY_ERROR_MSG));
                    }
                });
    }

    /** Sends the SMS pay again when the last one gave no result, e.g. after ExitSdk cut it. */
    static void resume(Bundle data) {
        if (pending) {
            pay(data);
        }
    }
}
