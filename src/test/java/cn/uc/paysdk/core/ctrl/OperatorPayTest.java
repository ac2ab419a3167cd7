/*
 * Starts from an init with carrier data for game "s1" and drives operator pay through PayCtrl and
 * the Pay and ExitSdk commands. The carrier SDK answers on the main looper, so every test idles
 * that looper before it reads a result. The first test checks the code handed to the callback and
 * the pay_failure line that is logged. The second checks that ExitSdk holds back an open SMS pay
 * and clears the method cache until PayCtrl.onResume sends it again.
 */
package cn.uc.paysdk.core.ctrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import cn.uc.paysdk.TestGame;
import cn.uc.paysdk.core.CoreDispatcher;
import cn.uc.paysdk.core.commands.PayCommander;
import cn.uc.paysdk.core.data.method.PayMethodCache;
import cn.uc.paysdk.core.param.PayParam;
import cn.uc.paysdk.face.Commands;
import cn.uc.paysdk.lib.vars.GlobalVars;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class OperatorPayTest {
    private final TestGame game = new TestGame();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = TestGame.start();
        GlobalVars.isCoreInited = false;
        game.init(activity, TestGame.carrierInitData("s1"));
    }

    @Test
    public void operatorPayReportsTheCarrierResult() {
        PayParam param = new PayParam();
        param.setCpOrderId("o9");
        param.setOrderAmount("6.00");
        // A one-element array lets the anonymous callback store the last code.
        final int[] result = {0};
        PayCtrl.PayCallback callback = new PayCtrl.PayCallback() {
            @Override
            public void onResult(int errorCode, Bundle dataArg) {
                result[0] = errorCode;
            }
        };
        PayCtrl.pay("OPERATOR_CHINA_MOBILE", param, callback);
        // Idling runs the carrier answer that was posted to the main looper; without it, result
        // would still be 0.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-1, result[0]);
        boolean reported = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // The log line maps the OPERATOR_CHINA_MOBILE method to payment code 301 and carries
            // the order id and the amount.
            reported |= item.msg.equals("stat=pay_failure&order=o9&payment=301&money=6.00");
        }
        assertTrue(reported);

        // a method with no transaction ends with an error
        PayCtrl.pay("ALIPAY_211", param, callback);
        // No idle is needed here because the -256 is delivered before pay returns.
        assertEquals(-256, result[0]);
    }

    @Test
    public void exitSdkCutsTheOpenSmsPayAndOnResumeSendsItAgain() throws Exception {
        Bundle order = new Bundle();
        order.putString("order_amount", "6.00");
        order.putString("pay_type", "301");
        PayCommander.finished = true;
        // Pay type "301" alone leads to the carrier SMS pay.
        CoreDispatcher.getInstance().call(Commands.Pay, order, activity, game);
        CoreDispatcher.getInstance().call(Commands.ExitSdk, null, activity, game);
        shadowOf(Looper.getMainLooper()).idle();
        // After ExitSdk and an idle, the game has heard nothing and PayMethodCache holds no
        // methods.
        assertTrue(game.events.isEmpty());
        assertNull(PayMethodCache.getMethods());

        PayCtrl.onResume();
        shadowOf(Looper.getMainLooper()).idle();
        // onResume sends the pay again, and the carrier's -1 "unpaid" now reaches the game.
        assertEquals("error:-1:unpaid", game.next());
    }
}
