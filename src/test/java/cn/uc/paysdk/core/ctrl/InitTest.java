/*
 * Tests init through TestGame.init, which returns the result string the game heard. They cover how
 * the pay.sign reply code sets the pay step or fails init, a failed init blocking pay with 4095,
 * the 4113 login result, one-time loading of the carrier SDK, and the list of installed pay apps.
 * setUp clears isCoreInited and operatorSmsSdkType so that each test starts from a first init.
 */
package cn.uc.paysdk.core.ctrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import cn.uc.paysdk.TestGame;
import cn.uc.paysdk.core.CoreDispatcher;
import cn.uc.paysdk.core.commands.PayCommander;
import cn.uc.paysdk.face.Commands;
import cn.uc.paysdk.framework.common.CommonVars;
import cn.uc.paysdk.framework.common.PrefUtils;
import cn.uc.paysdk.framework.common.router.PageRouter;
import cn.uc.paysdk.lib.vars.GlobalVars;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class InitTest {
    private final TestGame game = new TestGame();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = TestGame.start();
        GlobalVars.isCoreInited = false;
        GlobalVars.operatorSmsSdkType = "";
    }

    @Test
    public void initFromStartSignsAndTellsTheGame() throws Exception {
        TestGame.reply("pay.sign", "{\"code\":1}");
        // Reply code 1 gives step 4 and marks the core as initialized. With no apps installed and
        // plain init data, the app list and carrier type stay empty, and the page router gets its
        // route listener.
        assertEquals("success:1:初始化成功!", game.init(activity, TestGame.initData("g1")));
        assertEquals(4, GlobalVars.getPayStep("g1"));
        assertTrue(GlobalVars.isCoreInited);
        assertEquals("", CommonVars.installedPayApps);
        assertEquals("", GlobalVars.operatorSmsSdkType);
        assertNotNull(ReflectionHelpers.getField(PageRouter.getInstance(), "routeListener"));
    }

    @Test
    public void signCodesSetThePayStepOrFailInit() throws Exception {
        // Code 3 only lowers the step to 2; init still reports success.
        TestGame.reply("pay.sign", "{\"code\":3}");
        assertEquals("success:1:初始化成功!", game.init(activity, TestGame.initData("g2")));
        assertEquals(2, GlobalVars.getPayStep("g2"));

        // Code 4107 fails init with code 0. A later pay, even with an empty order, returns status
        // -1 and the game hears 4095.
        TestGame.reply("pay.sign", "{\"code\":4107}");
        assertEquals("error:0:初始化失败：秘钥&游戏ID错误:code=4107",
                game.init(activity, TestGame.initData("g3")));
        PayCommander.finished = true;
        Bundle res = CoreDispatcher.getInstance().call(Commands.Pay, new Bundle(), activity, game);
        assertEquals(-1, res.getInt("status"));
        assertEquals("error:4095:Has not been initialized", game.next());
    }

    @Test
    public void loginRequestGives4113OrLogsInWithTheStoredState() throws Exception {
        TestGame.reply("pay.sign", "{\"code\":1}");
        Bundle data = TestGame.initData("g4");
        // need_login with sdk_version 5.2.1 gives 4113. The second init changes both the version
        // and the stored login state, so it shows only that this pair gives plain success and
        // loads the stored token.
        data.putBoolean("need_login", true);
        data.putString("sdk_version", "5.2.1");
        assertEquals("success:4113:登录初始化成功!", game.init(activity, data));

        activity.getSharedPreferences(PrefUtils.NAME, Context.MODE_PRIVATE).edit()
                .putString(CommonVars.loginStateKey, "dyna-pwd").commit();
        data.putString("sdk_version", "5.2.0");
        assertEquals("success:1:初始化成功!", game.init(activity, data));
        assertEquals("dyna-pwd", CommonVars.loginToken);
    }

    @Test
    public void operatorInfoLoadsTheCarrierSdkOnTheFirstInitOnly() throws Exception {
        // carrierInitData sets up the carrier SDK: its type becomes "SELF" and operator support is
        // turned on.
        Bundle data = TestGame.carrierInitData("g5");
        game.init(activity, data);
        assertEquals("SELF", GlobalVars.operatorSmsSdkType);
        assertTrue(GlobalVars.isSupportOperator);

        // Set up once: a second init leaves the carrier SDK as it is.
        GlobalVars.operatorSmsSdkType = "";
        game.init(activity, data);
        assertEquals("", GlobalVars.operatorSmsSdkType);

        // The carrier SDK inits on an Activity only; any other context fails the load.
        GlobalVars.isCoreInited = false;
        InitCtrl.init(activity.getApplicationContext(), data);
        assertEquals("OTHER", GlobalVars.operatorSmsSdkType);
        assertFalse(GlobalVars.isSupportOperator);
    }

    @Test
    public void installedPayAppsAreListed() throws Exception {
        // Installing these three packages in the shadow package manager yields "alipay,qq,wechat"
        // in that order.
        for (String pkg : new String[] {"com.eg.android.AlipayGphone", "com.tencent.mobileqq",
                "com.tencent.mm"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            shadowOf(activity.getPackageManager()).installPackage(info);
        }
        game.init(activity, TestGame.initData("g6"));
        assertEquals("alipay,qq,wechat", CommonVars.installedPayApps);
    }
}
