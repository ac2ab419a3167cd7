/*
 * Runs StartService and then StopService through CoreDispatcher and checks each side effect. Start
 * writes service_stopped false and a start time to the PrefUtils preferences, gives
 * CommonCommander.handlerController a thread, and installs a MessageLogger as the main Looper's
 * logging. Stop sets service_stopped true and clears both the thread and the logging.
 */
package cn.uc.paysdk.core.commands;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import cn.uc.paysdk.TestGame;
import cn.uc.paysdk.core.CoreDispatcher;
import cn.uc.paysdk.face.Commands;
import cn.uc.paysdk.framework.common.PrefUtils;
import cn.uc.paysdk.framework.log.monitor.MessageLogger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ServiceCommandTest {
    @Test
    public void startServiceThenStopService() throws Exception {
        Activity activity = TestGame.start();
        TestGame game = new TestGame();
        game.init(activity, TestGame.initData("v1"));
        SharedPreferences prefs =
                activity.getSharedPreferences(PrefUtils.NAME, Context.MODE_PRIVATE);

        CoreDispatcher.getInstance().call(Commands.StartService, null, activity, game);
        // The default here is true, so reading false proves that start wrote the key.
        assertFalse(prefs.getBoolean("service_stopped", true));
        assertTrue(prefs.getLong("service_started_at", 0) > 0);
        // Private fields are read through Robolectric's ReflectionHelpers.
        assertNotNull(ReflectionHelpers.getField(CommonCommander.handlerController, "thread"));
        assertTrue(ReflectionHelpers.getField(Looper.getMainLooper(), "mLogging")
                instanceof MessageLogger);

        CoreDispatcher.getInstance().call(Commands.StopService, null, activity, game);
        // The default here is false, so reading true proves that stop wrote the key.
        assertTrue(prefs.getBoolean("service_stopped", false));
        assertNull(ReflectionHelpers.getField(CommonCommander.handlerController, "thread"));
        assertNull(ReflectionHelpers.getField(Looper.getMainLooper(), "mLogging"));
    }
}
