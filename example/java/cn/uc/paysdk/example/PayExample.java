/*
 * Drives one pay end to end under Robolectric. It starts the test game's activity and stubs the
 * pay center's pre-request reply. It then sends a Pay before init, inits with game id 1001, waits
 * out the repeat-click guard and sends the same Pay again. After the second Pay it drains the
 * game's events. It uses one pay bundle for both calls, with pay types "211,301", which are
 * ALIPAY_211 and OPERATOR_CHINA_MOBILE.
 */
package cn.uc.paysdk.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.uc.paysdk.TestGame;
import cn.uc.paysdk.core.CoreDispatcher;
import cn.uc.paysdk.face.Commands;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The game's part under Robolectric: it writes the pay center's replies, sends a Pay before init,
 * inits the SDK, sends a Pay and prints every callback its listeners get.
 */
@RunWith(RobolectricTestRunner.class)
public class PayExample {
    @Test
    public void run() throws Exception {
        Activity activity = TestGame.start();
        TestGame.reply("pay.prerequest", "{\"code\":1,\"data\":{\"timestamp\":\"1\","
                + "\"reduce_info\":[{\"event_id\":\"e1\",\"privilege\":{\"id\":\"p1\",\"value\":1}}]}}");
        TestGame game = new TestGame();
        Bundle pay = new Bundle();
        pay.putString("cp_order_id", "order-1");
        pay.putString("order_amount", "6.00");
        pay.putString("pay_type", "211,301");

        System.out.println("Pay before init returns "
                + CoreDispatcher.getInstance().call(Commands.Pay, pay, activity, game));
        // The first Pay comes before init, so whatever the SDK reports for it should be the first
        // event the game holds.
        System.out.println("  game hears " + game.next());

        System.out.println("Init: game hears " + game.init(activity, TestGame.initData("1001")));

        Thread.sleep(3000); // the repeat-click guard holds the next Pay for 3 s
        System.out.println("Pay returns " + CoreDispatcher.getInstance().call(Commands.Pay,
                pay, activity, game));
        // The loop reads events until next() gives null, or until one of them leaves lastData set.
        // In that case it prints the "data" extra of the Intent carried there and stops.
        for (String event; (event = game.next()) != null; ) {
            System.out.println("  game hears " + event);
            if (game.lastData != null) {
                Intent intent = game.lastData.getParcelable("intent");
                System.out.println("  Intent data: " + intent.getBundleExtra("data"));
                break;
            }
        }
        // Stops the stub pay center so that it does not outlive this test.
        TestGame.payCenter.stop();
    }
}
