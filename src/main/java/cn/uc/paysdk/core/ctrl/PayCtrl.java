/*
 * Runs the game's payment requests. startPay takes the request Bundle, updates the shared session
 * values, checks the amount and, while the pay step is below 4, checks the sign again on the
 * thread pool. payForNormal then builds a PayParam and either sends an operator SMS payment at
 * once or opens the SDK payment activity through the core dispatcher's callback. The pay overloads
 * turn a method name into a PayMethod and run an operator transaction on the singleton, which
 * keeps open transactions in a concurrent map so that closeAll can cancel them. The last accepted
 * request Bundle is kept in a static field so that onResume, resumePay and getPayCode can reuse
 * it.
 */
package cn.uc.paysdk.core.ctrl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.uc.paysdk.core.CoreDispatcher;
import cn.uc.paysdk.core.callback.pay.PayCallbacks;
import cn.uc.paysdk.core.commons.PayTrace;
import cn.uc.paysdk.core.config.point.PayPointConfig;
import cn.uc.paysdk.core.data.method.PayMethodCache;
import cn.uc.paysdk.core.listener.PayListeners;
import cn.uc.paysdk.core.model.PayMethod;
import cn.uc.paysdk.core.param.PayParam;
import cn.uc.paysdk.core.service.prerequest.ServiceManager;
import cn.uc.paysdk.core.service.prerequest.SignService;
import cn.uc.paysdk.core.transaction.OperatorPayTransaction;
import cn.uc.paysdk.core.transaction.PayTransaction;
import cn.uc.paysdk.core.ui.PayUiData;
import cn.uc.paysdk.core.utils.AmountUtils;
import cn.uc.paysdk.core.utils.PayReport;
import cn.uc.paysdk.framework.common.CommonVars;
import cn.uc.paysdk.framework.log.StatLog;
import cn.uc.paysdk.lib.logger.Logs;
import cn.uc.paysdk.lib.thread.ThreadPool;
import cn.uc.paysdk.lib.vars.GlobalVars;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 支付异步调用的封装 <br>
 * <p/>
 * pay(name, params, callback) 调用异步支付方法执行支付 <br>
 * pay(context, name, params, callback) 调用异步支付方法执行支付 <br>
 * pay(name, params, listener, callback) 调用异步支付方法执行支付 <br>
 * closeAll() 关闭所有支付事务
 */
public class PayCtrl {
  private static final String TAG = "PayCtrl";

  /**
   * 支付回调接口
   */
  public interface PayCallback {
    String KEY_ERROR_CODE = "error_code";

    String KEY_ERROR_MSG = "error_msg";

    /**
     * 支付结果回调
     *
     * @param errorCode
     *            错误码
     * @param dataArg
     *            数据参数
     */
    void onResult(int errorCode, Bundle dataArg);
  }

  /**
   * Created eagerly; every static pay call goes through this one instance, so all transactions
   * share one map.
   */
  private static PayCtrl instance = new PayCtrl();

  public static volatile boolean payEnabled = true;

  public static volatile boolean payReady = true;

  /**
   * Cleared by onResume.
   */
  public static volatile boolean payInProgress = false;

  private PayCtrl() {
  }

  public static void closeAll() {
    instance.cancelTransactions();
  }

  /**
   * Set by startPay before the amount check; reportPayDuration measures from it.
   */
  private static long startTime = 0;

  /**
   * Holds the request from the last startPay that passed the amount check; onResume, getPayCode,
   * resumePay and the direct SMS path all reuse it.
   */
  private static Bundle lastData = null;

  /**
   * 支付事务的Map
   */
  private final Map<String, PayTransaction> transactions =
      new ConcurrentHashMap<String, PayTransaction>();

  /**
   * 关闭所有支付事务,并清空事务Map
   */
  private void cancelTransactions() {
    // Cancels each transaction before clearing; the concurrent map allows this loop even while a
    // transaction's own callback removes its entry.
    for (PayTransaction transaction : transactions.values()) {
      transaction.cancel();
    }
    transactions.clear();
  }

  /**
   * 调用异步支付方法执行支付
   *
   * @param methodName
   *            方法名
   * @param params
   *            请求参数
   * @param callback
   *            回调
   */
  public static void pay(String methodName, PayParam params, PayCallback callback) {
    // Uses the application context; the overload that takes a Context lets the caller pass its
    // own.
    instance.doPay(CommonVars.appContext,
        PayMethod.fromName(methodName), params, null, callback);
  }

  public static void pay(String methodName, PayParam params,
      PayListeners.ResultListener listener,
      PayCallback callback) {
    instance
        .doPay(CommonVars.appContext, PayMethod.fromName(methodName),
            params, listener, callback);
  }

  public static void pay(Context context, String methodName, PayParam params,
      PayCallback callback) {
    instance.doPay(context, PayMethod.fromName(methodName),
        params, null, callback);
  }

  public static void reportPayDuration(String gameID) {
    // Milliseconds since the last startPay. payForNormal calls this after any asynchronous sign
    // check, so the time includes that check.
    long timeOffset = (System.currentTimeMillis() - startTime);
    StatLog.timing("pay.start", timeOffset, gameID);
  }

  /**
   * do pay...
   *
   * @param context
   *            Context
   * @param method
   *            支付方式
   * @param params
   *            请求参数
   * @param callback
   *            回调
   */
  private void doPay(final Context context,
      final PayMethod method, final PayParam params,
      PayListeners.ResultListener listener, final PayCallback callback) {
    // Worked out before the transaction so that the result report can include it.
    final int payMethodId =
            PayReport.getMethodId(method);

    Logs.d("PaySequence", "doPay:orderId:" + params.getOrderId() + ";method:" + method.getCode());

    // Only the three operator methods produce a transaction; any other method ends with -256.
    PayTransaction transaction = createTransaction(method, context, params,
        listener);
    if (transaction == null) {
      if (callback != null) {
        callback.onResult(-256, null);
      }
      return;
    }
    // Open until its result, so that closeAll can cancel it.
    final String key = transaction.toString();
    transactions.put(key, transaction);
    transaction.execute(new PayCallback() {

      @Override
      public void onResult(int errorCode, Bundle dataArg) {
        // Removed first, so a later closeAll no longer cancels a transaction that has already
        // finished.
        transactions.remove(key);
        // 结果码2和3不上报
        if (errorCode != 2 && errorCode != 3) {
          String status = errorCode == 0 ? "pay_success" : "pay_failure";
          StringBuilder extra = new StringBuilder();
          extra.append("order=").append(params.getOrderNo())
              .append("&payment=").append(payMethodId)
              .append("&money=").append(params.getAmount());
          PayReport.report("PayCtrl", status, extra.toString());
        }
        if (callback != null) {
          callback.onResult(errorCode, dataArg);
        }
      }
    });
  }

  

  /** 选择支付方式之后 就显示loading **/
  private void selectPay(Context context, PayParam params, Boolean preferential) {

    PayTrace.start("openPay");
    PayTrace.print();

    // Opens with route action 0, no permissions and loading shown; preferential is only logged.
    int routeAction = 0;
    showSdkActivity(routeAction, null, true);
    StatLog.event(
        "TAG_FOR_PREFERENTIAL",
        "payCtr selectPay & showLoading & PayPreRequest.request",
        "preferential=" + preferential);
  }

  /**
   * 启动sdk支付界面
   *
   * @param routeAction
   *            路由动作
   * @param permissions
   *            权限列表
   * @param showLoading
   *            是否显示加载状态
   */
  public static void showSdkActivity(int routeAction, String[] permissions, boolean showLoading) {
    // Marked shown before launching, so repeated calls launch nothing until the flag is cleared
    // elsewhere; the current value is logged in either case.
    if (!CommonVars.SDK_ACTIVITY_IS_SHOW) {
      CommonVars.SDK_ACTIVITY_IS_SHOW = true;

      Bundle routeData = new Bundle();
      routeData.putString("from", "loader");
      routeData.putInt("activity_work_type", routeAction);
      routeData.putBoolean("show_loading", showLoading);

      if (permissions != null) {
        routeData.putStringArray("permissions", permissions);
      }

      Intent intent = new Intent();
      // The Intent names no component and is not started here; it is wrapped under "intent" and
      // handed with code 0 to the dispatcher's callback listener.
      intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.putExtra("data", routeData);

      Bundle intentData = new Bundle();
      intentData.putParcelable("intent", intent);

      CoreDispatcher.getInstance().getCallbackListener()
          .callback(0, intentData);
    }
    Logs.d(TAG, "CommonVars.SDK_ACTIVITY_IS_SHOW=" + CommonVars.SDK_ACTIVITY_IS_SHOW);
  }

  /**
   * 根据支付方法获取实际执行支付的事务
   *
   * @param method
   *            支付方法
   * @param context
   *            Context
   * @param payParam
   *            支付参数
   * @param listener
   *            支付参数listener
   * @return 支付事务
   */
  private PayTransaction createTransaction(PayMethod method,
      Context context, PayParam payParam,
      PayListeners.ResultListener listener) {
    PayTransaction transaction = null;

    // Set before the switch, so the param carries the method code even when no transaction is made
    // and doPay answers -256.
    payParam.setPayMethod(method.getCode());

    // Any method other than the three operator ones leaves the transaction null.
    switch (method) {
      case OPERATOR_CHINA_TELECOM:
        transaction = new OperatorPayTransaction(context, payParam);
        ((OperatorPayTransaction) transaction).setResultListener(listener);
        break;

      case OPERATOR_CHINA_MOBILE:
        transaction = new OperatorPayTransaction(context, payParam);
        ((OperatorPayTransaction) transaction).setResultListener(listener);
        break;

      case OPERATOR_CHINA_UNICOM:
        transaction = new OperatorPayTransaction(context, payParam);
        ((OperatorPayTransaction) transaction).setResultListener(listener);
        break;
    }

    return transaction;
  }

  /* **********************************************************************************************
   * 启动支付流程 *
   ************************************************************************************************/
  /**
   * 拉起支付入口
   *
   * @param context
   *            Context
   * @param data
   *            参数
   */
  public static void startPay(final Context context, final Bundle data) {

    StatLog.event("TAG_FOR_PREFERENTIAL", "payCtr  pay：", data.toString());
    // Reset to true on every call.
    payReady = true;
    String gameID = data.getString("game_id");
    // An empty game_id falls back to the stored one; a non-empty one replaces the shared gameId.
    // The user, session and ticket values below likewise change only when they are non-empty.
    if (TextUtils.isEmpty(gameID)) {
      gameID = CommonVars.gameId;
    } else {
      CommonVars.gameId = gameID;
    }

    String userID = data.getString("user_id");
    if (!TextUtils.isEmpty(userID)) {
      CommonVars.userId = userID;
    }

    String sessionID = data.getString("session_id");
    if (!TextUtils.isEmpty(sessionID)) {
      CommonVars.sessionId = sessionID;
    }

    String serviceTicket = data.getString("service_ticket");
    if (!TextUtils.isEmpty(serviceTicket)) {
      CommonVars.serviceTicket = serviceTicket;
    }

    startTime = System.currentTimeMillis();
    String orderAmount = data.getString("order_amount");
    // An invalid amount ends the request with code -3; lastData, the pay step and the transactions
    // stay untouched.
    if (!AmountUtils.isValid(orderAmount)) {
      PayCallbacks.callbackPayResult(gameID,
          -3, "订单价格格式不对:order_amount=" + orderAmount);

    } else {
      Logs.d(TAG, "GlobalVars.getPayStep(" + gameID + ")=" + GlobalVars.getPayStep(gameID));

      lastData = data;
      // 支付步骤未到4时先校验签名，否则直接支付
      if (GlobalVars.getPayStep(gameID) < 4) {

        try {

          SignService service =
                  (SignService) ServiceManager.getService(
                          ServiceManager.SIGN_SERVICE);

          final String finalGameId = gameID;
          // The check runs on a pool thread, so payForNormal also runs there. Code 1 sets step 4;
          // code 3 with biz_id "AP" (in any case) ends with result 3; every other code goes on to
          // payment with the step unchanged.
          ThreadPool.execute(new Runnable() {
            @Override
            public void run() {

              int code = service.checkSign();

              if (1 == code) { // 签名成功
                GlobalVars.setPayStep(finalGameId, 4);
                // Without operator support the SDK type becomes OTHER, which keeps payForNormal
                // off the direct SMS path.
                if (!GlobalVars.isSupportOperator)
                  GlobalVars.operatorSmsSdkType = "OTHER";
              } else if (3 == code
                      && "AP".equalsIgnoreCase(data.getString("biz_id"))) {
                PayCallbacks.callbackPayResult(finalGameId, 3,
                    "sid校验不通过,请重新登录");
                return;
              }

              payForNormal(data);
            }
          });

        } catch (Exception e) {
          // Only covers getting the service and submitting the task; exceptions inside run are not
          // caught here.
          PayCallbacks.callbackPayResult(gameID,
              -256, "SDK 内部逻辑错误");
        }
      } else {
        payForNormal(data);
      }
    }
  }

  private static void payForNormal(Bundle data) {
    // 上报 从启动支付到此步骤的耗时
    String gameID = data.getString("game_id");
    // The duration is tagged with game_id exactly as the request gives it, before the fallback to
    // the stored id below.
    reportPayDuration(gameID);

    String appName = data.getString("app_name");
    String outTradeNo = data.getString("cp_order_id");
    String orderAmount = data.getString("order_amount");
    String productName = data.getString("product_name");
    String payCode = data.getString("pay_type");
    String attach = data.getString("attach_info");
    String notifyUrl = data.getString("notify_url");
    String gameId = data.getString("game_id");
    String scene = data.getString("scene");
    String detail = data.getString("buy_detail");
    // 是否优惠
    Boolean preferential = data.getBoolean("buy_preferential", false);
    StatLog.event("TAG_FOR_PREFERENTIAL",
        "payCtr  payForNormal：preferential", "" + preferential);

    if (TextUtils.isEmpty(gameId)) {
      gameId = CommonVars.gameId;
    } else {
      CommonVars.gameId = gameId;
    }

    PayParam payParam = new PayParam();
    payParam.setAppName(appName);
    payParam.setCpOrderId(outTradeNo);
    payParam.setGameId(gameId);
    payParam.setOrderAmount(orderAmount);
    payParam.setProductName(productName);
    payParam.setPayType(payCode);
    payParam.setAttachInfo(attach);
    payParam.setNotifyUrl(notifyUrl);
    payParam.setScene(scene);
    payParam.setBuyDetail(detail);
    payParam.setClientInfo(CommonVars.clientInfo);
    PayUiData.setPayParam(payParam);
    PayTrace.step("构建参数");

    // At step 4 the service manager prepares; below it the method cache is created if null and
    // then filled by SmsPayHelper.
    if (GlobalVars.getPayStep(gameId)
            >= 4) {
      ServiceManager.getInstance().prepare();
    } else {
      if (PayMethodCache.getMethods() == null) {
        PayMethodCache.setMethods(new ArrayList<PayMethod>());

        StatLog.event(TAG,
            "setMethods", "2");
      }
      SmsPayHelper.fillMethods(PayMethodCache.getMethods());
    }

    // Pays by SMS directly only when there is exactly one cached method, it is an operator method,
    // the SDK type is SELF, no pay point is configured and SmsPayHelper is neither pending nor
    // disabled; otherwise it opens the SDK activity.
    if (PayMethodCache.getMethods().size() == 1) {

      if (OperatorMethods.isOperator(PayMethodCache.getMethods().get(0))
              && GlobalVars.operatorSmsSdkType
              .equals("SELF")
              && TextUtils.isEmpty(PayPointConfig.getPayPoint())
              && !SmsPayHelper.isPending()
              && !SmsPayHelper.isDisabled()) {
        SmsPayHelper.pay(lastData);
      } else {
        instance.selectPay(CommonVars.appContext, payParam,
            preferential);
      }
    } else {

      instance.selectPay(CommonVars.appContext, payParam,
          preferential);

    }
  }

  public static void onResume() {

    // Resumes SMS payment only for the SELF SDK type, a stored request and non-empty operator
    // info; payInProgress is cleared in every case.
    if (GlobalVars.operatorSmsSdkType
        .equals("SELF")
        && lastData != null && CommonVars.operatorInfo.length() > 0) {
      SmsPayHelper.resume(lastData);
    }

    payInProgress = false;
  }

  /**
   * 获取计费点编码
   *
   * @return 计费点编码
   */
  public static String getPayCode() {
    // Returns "" when no request is stored or it has no "pay_code"; this key differs from
    // "pay_type", which payForNormal reads.
    String payCode = "";
    if (lastData != null) {
      payCode = lastData.getString("pay_code");
      if (payCode == null) {
        payCode = "";
      }
    }
    Logs.d(TAG, "getPayCode = " + payCode);
    return payCode;
  }

  public static void resumePay() {
    // Reloads the services, then runs payForNormal again with the stored request, which skips the
    // amount and sign checks in startPay.
    ServiceManager.getInstance().reload();

    if (lastData != null) {
      payForNormal(lastData);
    }
  }
}
