/*
 * Guards and launches a payment. A call that arrives while the previous payment is unfinished and
 * less than three seconds after it started is rejected with a toast and a repeat-click report.
 * Otherwise the caller's listener is wrapped in one that filters results and reports every
 * outcome. The call then reconciles the game id between the params and CommonVars and copies the
 * session data into CommonVars. For the Pay command it starts PayCtrl once initialization allows
 * it. The static finished flag and lastPayTime are shared by all calls; nothing here sets finished
 * back to true, so after three seconds the guard lets calls through anyway.
 */
package cn.uc.paysdk.core.commands;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import cn.uc.paysdk.core.callback.rule.NotifyRule;
import cn.uc.paysdk.core.commons.CallGuard;
import cn.uc.paysdk.core.commons.PayReporter;
import cn.uc.paysdk.core.commons.UCCallbackListenersSets;
import cn.uc.paysdk.core.ctrl.PayCtrl;
import cn.uc.paysdk.core.prerequest.state.PreRequestState;
import cn.uc.paysdk.core.ui.UiTracker;
import cn.uc.paysdk.face.Commands;
import cn.uc.paysdk.face.ICall;
import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;
import cn.uc.paysdk.framework.common.CommonVars;
import cn.uc.paysdk.framework.common.config.ConfigHolder;
import cn.uc.paysdk.framework.common.util.PayFlags;
import cn.uc.paysdk.framework.common.util.VersionUtils;
import cn.uc.paysdk.framework.log.PayLog;
import cn.uc.paysdk.lib.logger.Logs;
import cn.uc.paysdk.lib.state.InitState;

public class PayCommander implements ICall {
    private static final String TAG = "PayCommander";
    /**
     * Starts true so the very first call is never blocked by the repeat-click guard.
     */
    public static boolean finished = true;
    /**
     * Wall-clock milliseconds of the last accepted call; starting at 0 makes the first difference
     * far above three seconds.
     */
    private static long lastPayTime = 0L;

    @Override
    public Bundle call(Commands name, Bundle params, final Activity activity,
            final SDKCallbackListener shellListener) {
        CallGuard.check();
    
        long currentTime = System.currentTimeMillis();
        long diffMillis = currentTime - lastPayTime;
        // 上一次支付未结束且间隔不足3秒时拒绝重复调用
        if (!finished && diffMillis < 3000) {
            Toast.makeText(activity, "正在处理，请勿频繁点击", Toast.LENGTH_SHORT).show();
            PayReporter.reportRepeatClick(diffMillis, ConfigHolder.getInstance().getConfig().getPayChannel(), finished);
            return null;
        } else {
            PreRequestState.ready = false;
            // This wrapper is what gets registered as the pay listener. The caller only sees the
            // results that NotifyRule and the SDK version allow, while reporting below runs for
            // every result.
            final SDKCallbackListener listener = new SDKCallbackListener() {

                @Override
                public void onSuccessful(int code, Response response) {
                    PayLog.event(TAG, "CPCallback", "onSuccessful:"+code);
                    if(shellListener != null) {
                        // On the notify list, every success is forwarded except 4111, which passes
                        // only when CommonVars.sdkVersion compares greater than 5.2.0; off the
                        // list, only code 2 is forwarded.
                        boolean needNotify = NotifyRule.shouldNotify(CommonVars.gameId);
                        if(needNotify) {
                            if(code == 4111) {
                                if(VersionUtils.compare(CommonVars.sdkVersion, "5.2.0") > 0) {
                                    shellListener.onSuccessful(code, response);
                                }
                            } else {
                                shellListener.onSuccessful(code, response);
                            }
                        } else {
                            if(code == 2) {
                                shellListener.onSuccessful(code, response);
                            }
                        }
                    }
                    // Reporting is independent of forwarding: 4111 reports pay-center init, 1
                    // reports a success, and any other code is not reported.
                    if(code == 4111) {
                        PayReporter.reportPayCenterInit();
                    } else if(code == 1) {
                        PayReporter.reportSuccess(response);
                    }
                }

                @Override
                public void onErrorResponse(SDKError error) {
                    PayLog.event(TAG, "CPCallback", "onErrorResponse");
                    // Errors follow the same version rule for 4112 as successes do for 4111, but
                    // when the game is off the notify list no error reaches the caller at all.
                    boolean needNotify = NotifyRule.shouldNotify(CommonVars.gameId);
                    if(needNotify && shellListener != null) {
                        if(error.getCode() == 4112) {
                            if(VersionUtils.compare(CommonVars.sdkVersion, "5.2.0") > 0) {
                                shellListener.onErrorResponse(error);
                            }
                        } else {
                            shellListener.onErrorResponse(error);
                        }
                    }
                    if(error != null && error.getCode() == 4112) {
                        PayReporter.reportPayCenterError(error.getCode(), error.getMessage());
                    } else {
                        PayReporter.reportError(error);
                    }
                }
            };

            // Time and flag are set only after the guard passes, so a rejected call does not
            // extend the three-second window.
            lastPayTime = System.currentTimeMillis();
            finished = false;
            PayReporter.reportPayStart();
            UiTracker.payStartTime = System.currentTimeMillis();
            Bundle res = new Bundle();

            String gameId = CommonVars.gameId;
            String orderId = params.getString("cp_order_id");
            String amount = params.getString("order_amount");
            String payGameId = params.getString("game_id");
            boolean reduceFlag = params.getBoolean("buy_preferential", false);
            String buyDetail = params.getString("buy_detail");
            // Without this, string concatenation would log a missing detail as the text null.
            if(TextUtils.isEmpty(buyDetail)) {
                buyDetail = "";
            }
            Logs.action(TAG, "AppInfo", "orderId=" + orderId + "&amount=" + amount + "&reduce="
                    + reduceFlag + "&buyDetail=" + buyDetail);

            // On AP the params game id wins and overwrites CommonVars.gameId, falling back to the
            // global id when the params have none. On other platforms the global id wins, a
            // differing params id is only logged, and the params are rewritten with the global id
            // before PayCtrl reads them.
            if(CommonVars.platform.equalsIgnoreCase("AP")) {
                // 拿不到gameId时，使用CommonVars.gameId
                if(TextUtils.isEmpty(payGameId)) {
                    payGameId = CommonVars.gameId;
                } else {
                    CommonVars.gameId = payGameId;
                }
                gameId = payGameId;
            } else {
                if (!TextUtils.isEmpty(payGameId)
                        && !gameId.equalsIgnoreCase(payGameId)) {
                    PayLog.error("pay.gameid", "CommonVars.GAME_ID=" + CommonVars.gameId
                            + ";payGameId=" + payGameId, CommonVars.gameId);
                }
                params.putString("game_id", gameId);
            }
            String sessionId = params.getString("session_id");
            // Only non-empty values replace the stored session id and ticket, so a call without
            // them keeps the previous ones.
            if (!TextUtils.isEmpty(sessionId)) {
                CommonVars.sessionId = sessionId;
            }
            String serviceTicket = params.getString("service_ticket");
            if (!TextUtils.isEmpty(serviceTicket)) {
                CommonVars.serviceTicket = serviceTicket;
            }
            
            // Stored globally, so CommonCommander's service commands act on the activity of the
            // latest payment.
            CommonVars.activity = activity;
            switch (name) {
            case Pay:
                // 初始化未完成时不发起支付
                if (InitState.getStatus(gameId) < 2) {
                    PayLog.error("pay.start", "pay.init_not_success","");
                    Logs.w(TAG, "尚未完成初始化，不能调用支付功能:gameId=" + gameId);
                    if(listener != null) {
                        listener.onErrorResponse(new SDKError("Has not been initialized",
                                4095));
                    }
                    res.putInt("status", -1);
                    return res;
                }
                PayFlags.payStarted = true;
                // The wrapper is registered under the resolved game id before PayCtrl.startPay
                // receives the params; any command other than Pay stops after the shared setup
                // above and returns null.
                UCCallbackListenersSets.setPayListener(gameId, listener);
                PayCtrl.startPay(activity, params);
                UiTracker.trackAction("StartPay");
                break;
            default:
                break;
            }

            return null;
        }
    }
}
