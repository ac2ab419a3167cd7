/*
 * Sets up the payment core once, while GlobalVars.isCoreInited is false, and then on every call
 * checks the sign service and reports the init result through the registered callbacks. The
 * one-time setup loads the language pack, prepares the environment, starts the operator SMS SDK
 * and initializes CallbackHelper. After that, the sign-check code decides the game's pay step, the
 * installed payment apps are recorded, and the call ends in one of three ways: an init-success
 * callback, a login-init callback, or a direct login. Operator SDK setup picks which SDK types to
 * load from the operator code and records the outcome in GlobalVars.isSupportOperator and
 * operatorSmsSdkType.
 */
package cn.uc.paysdk.core.ctrl;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.uc.paysdk.core.callback.common.CallbackHelper;
import cn.uc.paysdk.core.commons.LoginHelper;
import cn.uc.paysdk.core.commons.PageStat;
import cn.uc.paysdk.core.commons.UCCallbackListenersSets;
import cn.uc.paysdk.core.init.CoreEnvironment;
import cn.uc.paysdk.core.ispsdk.IspSdk;
import cn.uc.paysdk.core.ispsdk.IspSdkLoader;
import cn.uc.paysdk.core.report.init.InitReporter;
import cn.uc.paysdk.core.service.prerequest.ServiceManager;
import cn.uc.paysdk.core.service.prerequest.SignService;
import cn.uc.paysdk.framework.common.CommonVars;
import cn.uc.paysdk.framework.common.PrefUtils;
import cn.uc.paysdk.framework.common.router.PageRouter;
import cn.uc.paysdk.framework.common.util.OperatorUtils;
import cn.uc.paysdk.framework.common.util.PackageUtils;
import cn.uc.paysdk.framework.common.util.VersionUtils;
import cn.uc.paysdk.framework.log.StatLog;
import cn.uc.paysdk.lib.loaders.ResourceLoader;
import cn.uc.paysdk.lib.logger.Logs;
import cn.uc.paysdk.lib.vars.GlobalVars;

public class InitCtrl {
  private static final String TAG = "InitCtrl";

  /**
   * Becomes true only when the type-1 SDK initializes, and is reset at the start of operator case
   * 1; initSdkByType reads it so that a later type-2 failure does not undo that success.
   */
  public static boolean selfInitDone = false;

  private static void loadLanguage() {
    ResourceLoader.getInstance().loadLanguage();
  }

  /**
   * Synchronized so concurrent calls cannot interleave the one-time core setup. That setup runs
   * only while GlobalVars.isCoreInited is false; the sign check and result callback below run on
   * every call.
   */
  public static synchronized void init(Context context, Bundle data) throws Exception {
    // May be null; it is used as the key for the pay step and for every result callback below.
    String gameID = data.getString("game_id");

    // core SDK 尚未初始化时才执行
    if (!GlobalVars.isCoreInited) {
      // 加载语言包
      loadLanguage();

      CoreEnvironment.getInstance().prepare();

      // 初始化运营商sdk
      initOperatorSms(context, data);

      CallbackHelper.init("");
      // Set only after the steps above, so if one of them throws, the exception leaves init with
      // the flag still false and the next call repeats the whole setup.
      GlobalVars.isCoreInited = true;
    }


    SignService service =
            (SignService) ServiceManager.getService(ServiceManager.SIGN_SERVICE);

    // Only 4107 and -9 count as failure and go to the else branch; any other code passes. Code 1
    // sets pay step 4, which lets startPay skip its own sign check, and every other passing code
    // sets step 2, so startPay checks again.
    int errCode = service.checkSign();
    if (4107 != errCode && -9 != errCode) {
      if (1 == errCode) {
        // 签名成功
        GlobalVars.setPayStep(gameID, 4);
      } else {
        GlobalVars.setPayStep(gameID, 2);
      }

      // 记录已安装的支付应用
      StringBuilder sdkInfo = new StringBuilder();

      // The list keeps its separators: with Alipay and WeChat installed it becomes
      // "alipay,wechat", and with only Alipay it is "alipay," with a trailing comma.
      if (PackageUtils.isInstalled(CommonVars.appContext, "com.eg.android.AlipayGphone")) {
        sdkInfo.append("alipay,");
      }

      if (PackageUtils.isInstalled(CommonVars.appContext, "com.tencent.mobileqq")) {
        sdkInfo.append("qq,");
      }
      if (PackageUtils.isInstalled(CommonVars.appContext, "com.tencent.mm")) {
        sdkInfo.append("wechat");
      }
      CommonVars.installedPayApps = sdkInfo.toString();

      boolean needLogin = CommonVars.isLoginRequest(data);
      if (!needLogin) {
        UCCallbackListenersSets.callbackInitResult(gameID, 1, "初始化成功!");

        InitReporter.onInitSuccess(CommonVars.gameId);
      } else if (VersionUtils.compare(CommonVars.sdkVersion, "5.2.0") > 0) {
        UCCallbackListenersSets.callbackInitResult(gameID, 4113, "登录初始化成功!");
      } else {
        String dynaPwd = PrefUtils.getString(context, CommonVars.loginStateKey);
        LoginHelper.invokeLogin(dynaPwd);
      }

      // 设置页面路由事件监控回调
      PageRouter.getInstance().setRouteListener(new PageRouter.RouteListener() {
        String state = "";
        String errorMessage = "";

        @Override
        public void onStart(Class pageView) {
          StatLog.event("PageRouter.RouteListener", "onStart", pageView.getName());

          state = "Start";
          errorMessage = "";
        }

        @Override
        public void onError(Exception e) {
          StatLog.event("PageRouter.RouteListener", "onError", e.getMessage());

          state = state + "Error";
          errorMessage = e.getMessage();
        }

        @Override
        public void onOpenFinish(Class pageView) {
          StatLog.event("PageRouter.RouteListener", "onOpenFinish", pageView.getName());

          state = state + "Finish";
          PageStat.reportRoute(pageView.getSimpleName(), state, errorMessage);
        }
      });
    } else {
      Logs.e(TAG, 6010, "初始化失败,秘钥&游戏ID错误:code=" + errCode, gameID);

      UCCallbackListenersSets.callbackInitResult(gameID, 0, "初始化失败：秘钥&游戏ID错误:code=" + errCode);
    }
  }

  /**
   * 初始化走发SMS的运营商sdk
   *
   * @param context
   *            上下文对象
   * @param data
   *            数据
   */
  private static void initOperatorSms(Context context, Bundle data) {
    // Set true before any attempt, so it stays true when no operator info is given and no operator
    // SDK is started; only a Throwable from operatorSmsInit turns it false.
    GlobalVars.isSupportOperator = true;

    // 未传运营商参数时不初始化运营商SDK
    if (!TextUtils.isEmpty(CommonVars.operatorInfo)) {
      try {
        operatorSmsInit(context, data);
      } catch (Throwable e) {
        GlobalVars.isSupportOperator = false;
        Logs.d(TAG, GlobalVars.operatorSmsSdkType + ":" + GlobalVars.isSupportOperator);
      }
    }
  }

  /**
   * 初始化走发SMS的运营商sdk
   *
   * @param context
   *            上下文对象
   * @param data
   *            数据
   */
  private static void operatorSmsInit(Context context, Bundle data) {
    if (CommonVars.operatorInfo.length() > 0) {
      int operator = OperatorUtils.getOperatorCode(CommonVars.operatorInfo);

      // Code 1 loads type 1 only when app_id and app_key are both non-blank, then loads type 2 in
      // every case; code 2 loads type 4; code 3 loads type 0; any other code loads nothing.
      switch (operator) {
        case 1:
          // 如果APPID、APPKEY合法，初始化签名处理运营商SDK
          String appId = data.getString("app_id");
          String appKey = data.getString("app_key");
          // Cleared so that a type-1 success from an earlier call cannot shield this call's type-2
          // failure.
          selfInitDone = false;
          if (appId != null && !TextUtils.isEmpty(appId.trim()) && appKey != null
                  && !TextUtils.isEmpty(appKey.trim())) {
            initSdkByType(context, 1, data);
          }
          initSdkByType(context, 2, data);
          break;

        case 2:
          initSdkByType(context, 4, data);
          break;

        case 3:
          initSdkByType(context, 0, data);
          break;

        default:
          break;
      }

      Logs.d(TAG, "operatorSmsInit:IsSupportOperSdkSms=" + GlobalVars.isSupportOperator);
    }
  }

  /**
   * 通过类型初始化运营商SDK
   *
   * @param context
   *            上下文对象
   * @param type
   *            此类别的运营商
   * @param data
   *            数据
   */
  private static boolean initSdkByType(Context context, int type, Bundle data) {
    try {
      IspSdkLoader.getInstance(context).load(type, data);

      IspSdk ispSdk =
              IspSdkLoader.getInstance(context).getSdk();

      // The cast needs an Activity; any other Context throws here, and the catch below then marks
      // the SDK as failed.
      ispSdk.init((Activity) context, data);

      GlobalVars.operatorSmsSdkType = "SELF";
      GlobalVars.isSupportOperator = true;

      // 初始化签名处理运营商SDK成功,赋为true
      if (type == 1) {
        selfInitDone = true;
      }
    } catch (Throwable e) {
      // A failure marks operator support off unless it is type 2 after type 1 succeeded. For
      // example, type 1 succeeds and type 2 throws: the values stay SELF/true. Type 1 is skipped
      // and type 2 throws: they become OTHER/false.
      if (!selfInitDone || type != 2) {
        // 如果初始化签名处理运营商SDK成功,无需赋值
        GlobalVars.operatorSmsSdkType = "OTHER";
        GlobalVars.isSupportOperator = false;
      }
    }

    // Read back from the global flag, so the result also reflects earlier loads; the callers in
    // this class ignore it.
    return GlobalVars.isSupportOperator;
  }
}
