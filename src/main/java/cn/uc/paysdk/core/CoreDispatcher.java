/*
 * Front door of the SDK. init copies the game's init bundle into the shared CommonVars fields and
 * registers the init listener under the game id. It then runs InitCtrl.init on the thread pool, so
 * init returns before the result exists. After that, call sends every command to one of two
 * commanders. Because commands read CommonVars, the useful order is init first and commands after.
 */
package cn.uc.paysdk.core;

import android.app.Activity;
import android.os.Bundle;

import cn.uc.paysdk.core.commands.CommonCommander;
import cn.uc.paysdk.core.commands.PayCommander;
import cn.uc.paysdk.core.commons.UCCallbackListenersSets;
import cn.uc.paysdk.core.ctrl.InitCtrl;
import cn.uc.paysdk.face.Commands;
import cn.uc.paysdk.face.ICall;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.framework.common.CommonVars;
import cn.uc.paysdk.lib.logger.Logs;
import cn.uc.paysdk.lib.thread.ThreadPool;

/**
 * The start: the game inits the SDK here and then sends each command through it.
 */
public class CoreDispatcher implements ICall {
    private static final String TAG = "CoreDispatcher";

    /** The game's listener for what it must do itself, such as starting the SDK activity. */
    public interface CallbackListener {
        void callback(int code, Bundle data);
    }

    /**
     * One dispatcher for the process, so the listener and the commanders are shared by every
     * caller.
     */
    private static final CoreDispatcher instance = new CoreDispatcher();

    private final ICall payCommander = new PayCommander();
    private final ICall commonCommander = new CommonCommander();
    /**
     * Replaced on each init. It stays null until the first init.
     */
    private CallbackListener callbackListener;

    public static CoreDispatcher getInstance() {
        return instance;
    }

    public CallbackListener getCallbackListener() {
        return callbackListener;
    }

    /**
     * Keeps the game's data and listeners, then inits off the main thread, since the sign check
     * goes to the network. The init result reaches initListener.
     */
    public void init(final Activity activity, final Bundle data, SDKCallbackListener initListener,
            CallbackListener callbackListener) {
        // The fields below are read with Bundle defaults. game_id, platform and operator_info fall
        // back to "", secure_mode falls back to 0, and the other keys are null when absent.
        this.callbackListener = callbackListener;
        CommonVars.appContext = activity.getApplicationContext();
        CommonVars.activity = activity;
        CommonVars.initData = data;
        CommonVars.gameId = data.getString("game_id", "");
        CommonVars.platform = data.getString("platform", "");
        CommonVars.payMode = data.getString("pay_mode");
        CommonVars.sdkVersion = data.getString("sdk_version");
        CommonVars.secureMode = data.getInt("secure_mode");
        CommonVars.userId = data.getString("user_id");
        CommonVars.loginToken = data.getString("login_token");
        CommonVars.operatorInfo = data.getString("operator_info", "");
        CommonVars.clientInfo = data.getString("client_info");
        CommonVars.phone = data.getString("phone");
        CommonVars.imsi = data.getString("imsi");
        CommonVars.imei = data.getString("imei");
        CommonVars.mac = data.getString("mac");
        // Registered before the background init starts, so a fast result still finds the listener.
        UCCallbackListenersSets.setInitListener(CommonVars.gameId, initListener);
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    InitCtrl.init(activity, data);
                } catch (Exception e) {
                    // This catch only logs, with code 6010. Nothing here reports to initListener.
                    Logs.e(TAG, 6010, "init failed", e.toString());
                }
            }
        });
    }

    @Override
    public Bundle call(Commands name, Bundle params, Activity activity,
            SDKCallbackListener listener) {
        // Only Commands.Pay goes to payCommander. Every other name goes to commonCommander, and so
        // does null, because Commands.Pay.equals(null) is false.
        ICall commander = Commands.Pay.equals(name) ? payCommander : commonCommander;
        return commander.call(name, params, activity, listener);
    }
}
