/*
 * Robolectric tests that send Commands.Pay through CoreDispatcher, with a TestGame acting as both
 * the game and its listener. Each assertion reads the game's next event as a string of the form
 * kind:code:message, for example "callback:0:[intent]" or "error:-3:…". Before every test, setUp
 * clears PayCommander.finished and CommonVars.SDK_ACTIVITY_IS_SHOW, and the pay helper clears
 * finished again before each call, so a pay is never refused only because an earlier one is still
 * open.
 */
package cn.uc.paysdk.core.commands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.uc.paysdk.TestGame;
import cn.uc.paysdk.core.CoreDispatcher;
import cn.uc.paysdk.core.commons.UCCallbackListenersSets;
import cn.uc.paysdk.core.ctrl.PayCtrl;
import cn.uc.paysdk.core.ui.PayParamHolder;
import cn.uc.paysdk.face.Commands;
import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;
import cn.uc.paysdk.framework.common.CommonVars;
import cn.uc.paysdk.lib.vars.GlobalVars;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private final TestGame game = new TestGame();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = TestGame.start();
        // Reset at the start of every test. The repeat-click test shows that a call made soon
        // after another, without going through the pay helper, is refused anyway.
        PayCommander.finished = true;
        CommonVars.SDK_ACTIVITY_IS_SHOW = false;
    }

    /**
     * Order id "o1" and pay code "P1" are fixed. Only the amount and the comma-separated pay type
     * list, such as "211,301", change between tests.
     */
    private Bundle order(String amount, String payTypes) {
        Bundle pay = new Bundle();
        pay.putString("cp_order_id", "o1");
        pay.putString("order_amount", amount);
        pay.putString("pay_type", payTypes);
        pay.putString("pay_code", "P1");
        return pay;
    }

    /**
     * The dispatcher returns null for an accepted pay, and a Bundle whose status is -1 when the
     * game id was never initialized.
     */
    private Object pay(Bundle order) {
        PayCommander.finished = true;
        return CoreDispatcher.getInstance().call(Commands.Pay, order, activity, game);
    }

    @Test
    public void payFromStartHandsTheGameTheSdkActivity() throws Exception {
        game.init(activity, TestGame.initData("p1"));
        // An accepted pay returns null and hands the game callback code 0 with an Intent. That
        // Intent's "data" extra marks the start as coming from "loader", with work type 0 and the
        // loading view shown. The amount ends up in PayParamHolder and the pay code in PayCtrl.
        assertNull(pay(order("6.00", "211,301")));
        assertEquals("callback:0:[intent]", game.next());
        Bundle data = ((Intent) game.lastData.getParcelable("intent")).getBundleExtra("data");
        assertEquals("loader", data.getString("from"));
        assertEquals(0, data.getInt("activity_work_type"));
        assertEquals(true, data.getBoolean("show_loading"));
        assertEquals("6.00", PayParamHolder.get(activity).getAmount());
        assertEquals("P1", PayCtrl.getPayCode());

        // resumePay replays the last request
        CommonVars.SDK_ACTIVITY_IS_SHOW = false;
        PayCtrl.resumePay();
        assertEquals("callback:0:[intent]", game.next());
    }

    @Test
    public void repeatClickIsRefusedForThreeSeconds() throws Exception {
        game.init(activity, TestGame.initData("p7"));
        // The amount "x" fails the format check with code -3, and the message names the failing
        // field.
        pay(order("x", ""));
        assertEquals("error:-3:订单价格格式不对:order_amount=x", game.next());
        // This call is made within three seconds of the last one, so it returns null and only
        // shows a toast; no event reaches the game.
        assertNull(CoreDispatcher.getInstance().call(Commands.Pay, order("y", ""), activity, game));
        assertEquals("正在处理，请勿频繁点击", ShadowToast.getTextOfLatestToast());
        // Waiting three seconds lets the next call through the click guard, so "z" is checked and
        // refused like "x".
        Thread.sleep(3000);
        CoreDispatcher.getInstance().call(Commands.Pay, order("z", ""), activity, game);
        assertEquals("error:-3:订单价格格式不对:order_amount=z", game.next());
    }

    @Test
    public void signIsCheckedOnThePoolBelowStepFour() throws Exception {
        // A code 0 reply during init leaves the pay step below four, so the pay queries pay.sign
        // again. Reply code 3 then ends the pay with error 3.
        TestGame.reply("pay.sign", "{\"code\":0}");
        game.init(activity, TestGame.initData("p2"));
        TestGame.reply("pay.sign", "{\"code\":3}");
        Bundle order = order("6.00", "211");
        order.putString("biz_id", "AP");
        pay(order);
        assertEquals("error:3:sid校验不通过,请重新登录", game.next());

        TestGame.reply("pay.sign", "{\"code\":1}");
        pay(order("6.00", "211"));
        assertEquals("callback:0:[intent]", game.next());
        // A code 1 reply lets the pay through and sets the step to 4, the same step that init
        // reaches after code 1 in InitTest.
        assertEquals(4, GlobalVars.getPayStep("p2"));
    }

    @Test
    public void badAmountAndTheNotifyRule() throws Exception {
        game.init(activity, TestGame.initData("p3"));
        // "6.001" has three decimals and gets -3, while "6.00" passes in the other tests.
        pay(order("6.001", "211"));
        assertEquals("error:-3:订单价格格式不对:order_amount=6.001", game.next());
        // The listener is looked up by the game id "p3" that init registered.
        SDKCallbackListener listener = UCCallbackListenersSets.getPayListener("p3");

        // caller version 5.0.0: 4111 and 4112 are held back, other codes pass
        listener.onSuccessful(4111, new Response("a"));
        listener.onErrorResponse(new SDKError("b", 4112));
        listener.onSuccessful(7, new Response("c"));
        assertEquals("success:7:c", game.next());
        // CommonVars.sdkVersion is a static field and is left at "5.2.1" after this test.
        CommonVars.sdkVersion = "5.2.1";
        listener.onSuccessful(4111, new Response("d"));
        assertEquals("success:4111:d", game.next());

        // a game that inits with notify_all false hears success code 2 only
        CommonVars.initData.putBoolean("notify_all", false);
        // With notify_all false, success 1 and error -1 are both dropped, so the next event the
        // game hears is success 2.
        listener.onSuccessful(1, new Response("e"));
        listener.onErrorResponse(new SDKError("f", -1));
        listener.onSuccessful(2, new Response("g"));
        assertEquals("success:2:g", game.next());
    }

    @Test
    public void gameIdRulesFollowThePlatform() throws Exception {
        // With platform "AP", the order's own game_id "p5" replaces CommonVars.gameId. Since "p5"
        // was never initialized, the pay ends with 4095.
        Bundle init = TestGame.initData("p4");
        init.putString("platform", "AP");
        game.init(activity, init);
        Bundle order = order("6.00", "211");
        order.putString("game_id", "p5");
        pay(order);
        assertEquals("p5", CommonVars.gameId);
        assertEquals("error:4095:Has not been initialized", game.next());
        // the same with no listener: the status is returned and nothing is thrown
        PayCommander.finished = true;
        assertEquals(-1, CoreDispatcher.getInstance().call(Commands.Pay, order, activity, null)
                .getInt("status"));

        // After a new init without a platform, the same order's game_id is rewritten to "p6" and
        // the pay goes through.
        game.init(activity, TestGame.initData("p6"));
        pay(order);
        assertEquals("p6", order.getString("game_id"));
        assertEquals("callback:0:[intent]", game.next());
    }
}
