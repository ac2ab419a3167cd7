/*
 * Handles the SDK shell's lifecycle commands. ExitSdk closes pay screens, clears data and shuts
 * the manager down. StartService starts a static HandlerController on CommonVars.activity and
 * hooks a MessageLogger into the main looper. StopService undoes both. The handler controller is
 * shared by all instances, but the logger belongs to this instance, so a stop only releases a
 * logger that the same commander started. Other commands do nothing, and call always returns null.
 */
package cn.uc.paysdk.core.commands;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import cn.uc.paysdk.core.ctrl.PayCtrl;
import cn.uc.paysdk.core.handler.HandlerController;
import cn.uc.paysdk.core.manager.SdkManager;
import cn.uc.paysdk.core.utils.SdkUtils;
import cn.uc.paysdk.face.Commands;
import cn.uc.paysdk.face.ICall;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.framework.common.CommonVars;
import cn.uc.paysdk.framework.log.monitor.MessageLogger;
import cn.uc.paysdk.lib.logger.Logs;
import cn.uc.paysdk.lib.utils.ServiceUtils;

public class CommonCommander implements ICall {
    static HandlerController handlerController = null;
    private static final String TAG = "CommonCommander";
    private MessageLogger messageLogger;

    @Override
    public Bundle call(Commands name, Bundle params, Activity activity,
            SDKCallbackListener shellListener) {

        if (Commands.ExitSdk.equals(name)) {
            Logs.action(TAG, "ExitSDK", "");
            PayCtrl.closeAll();
            SdkUtils.clearData();
            SdkManager.getInstance().shutdown();
        } else if (Commands.StartService.equals(name)) {
            Logs.d(TAG, "Start Service");
            // The service state is written with false before the handler starts and refreshed by
            // the one-argument overload afterwards; StopService writes true instead.
            ServiceUtils.updateServiceState(CommonVars.activity, false);
            if (handlerController == null) {
                handlerController = new HandlerController();
            }
            if (handlerController != null) {
                handlerController.start(CommonVars.activity);
            } else {
                Logs.e(TAG, 6009,
                        "HandlerController Create Unsuccessfully", "");
            }
            ServiceUtils.updateServiceState(CommonVars.activity);

            // 监控主线程消息循环
            if (messageLogger == null) {
                messageLogger = new MessageLogger(CommonVars.activity.getApplicationContext());
                // The null check keeps repeated StartService calls from installing a second
                // printer, and clearing the field on stop lets the next start install a new one.
                Looper.getMainLooper().setMessageLogging(messageLogger);
            }
        } else if (Commands.StopService.equals(name)) {
            if (handlerController != null) {
                handlerController.stop(CommonVars.activity);
            }
            Logs.d(TAG, "Stop Service");
            ServiceUtils.updateServiceState(CommonVars.activity, true);

            if (messageLogger != null) {
                messageLogger.release();
                messageLogger = null;
            }
        }
        return null;
    }
}
