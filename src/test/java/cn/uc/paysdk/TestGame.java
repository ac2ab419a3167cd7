/*
 * The game side of a test: it starts a PayCenterStandIn server once and points the SDK at it
 * through the paysdk.paycenter property. Each service's reply is written as a JSON file named
 * after the service. Init data is built with a fresh RSA private key, and CoreDispatcher is
 * initialized with this object as both listeners. Every callback is added to a blocking queue as a
 * string, so a test reads them in order with next.
 */
package cn.uc.paysdk;

import android.app.Activity;
import android.os.Bundle;

import cn.uc.paysdk.core.CoreDispatcher;
import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;
import cn.uc.paysdk.stubs.PayCenterStandIn;

import org.robolectric.Robolectric;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The game's part: the pay-center stand-in with its replies, init data, and a listener that
 * records every callback as "success:CODE:MSG", "error:CODE:MSG" or "callback:CODE:DATA".
 */
public class TestGame implements SDKCallbackListener, CoreDispatcher.CallbackListener {
    /**
     * Shared across tests so the server, reply directory and keys are created only once.
     */
    public static PayCenterStandIn payCenter;
    public static File replies;
    public static KeyPair keys;

    public final BlockingQueue<String> events = new LinkedBlockingQueue<String>();
    public volatile Bundle lastData;

    /** Starts the stand-in once, points the SDK at it and removes earlier replies. */
    public static synchronized void startPayCenter() throws Exception {
        if (payCenter == null) {
            // The reply files live in this directory, which PayCenterStandIn is given.
            replies = Files.createTempDirectory("paycenter").toFile();
            payCenter = new PayCenterStandIn(replies);
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            // A 1024-bit key keeps key generation quick in tests.
            generator.initialize(1024);
            keys = generator.generateKeyPair();
        }
        // Set on every call, so a test that cleared the property is redirected again.
        System.setProperty("paysdk.paycenter", payCenter.getUrl());
        // Deleting earlier replies keeps one test's replies from answering the next test.
        for (File file : replies.listFiles()) {
            file.delete();
        }
    }

    /** Starts the stand-in with a sign reply of code 1 and gives the game's Activity. */
    public static Activity start() throws Exception {
        startPayCenter();
        // A sign code of 1 means signed, so init can go past the sign check.
        reply("pay.sign", "{\"code\":1}");
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    public static void reply(String service, String json) throws Exception {
        Files.write(new File(replies, service + ".json").toPath(),
                json.getBytes(StandardCharsets.UTF_8));
    }

    public static Bundle initData(String gameId) {
        Bundle data = new Bundle();
        data.putString("game_id", gameId);
        data.putString("biz_id", "game");
        data.putString("sdk_version", "5.0.0");
        // getEncoded of an RSA private key is PKCS#8, and Base64 here gives the form RsaSigner
        // decodes.
        data.putString("private_key",
                Base64.getEncoder().encodeToString(keys.getPrivate().getEncoded()));
        return data;
    }

    /** Init data with a China Mobile SIM and the app id and key its carrier SDK needs. */
    public static Bundle carrierInitData(String gameId) {
        Bundle data = initData(gameId);
        data.putString("operator_info", "46000");
        data.putString("app_id", "app");
        data.putString("app_key", "key");
        return data;
    }

    /** Inits the SDK as the game does and returns the init result. */
    public String init(Activity activity, Bundle data) throws Exception {
        CoreDispatcher.getInstance().init(activity, data, this, this);
        return next();
    }

    /** The next callback, or null when none came within 10 s. */
    public String next() throws InterruptedException {
        // poll returns null after 10 s, so a missing callback fails the test instead of hanging
        // it.
        return events.poll(10, TimeUnit.SECONDS);
    }

    @Override
    public void onSuccessful(int code, Response response) {
        events.add("success:" + code + ":" + response.getMessage());
    }

    @Override
    public void onErrorResponse(SDKError error) {
        events.add("error:" + error.getCode() + ":" + error.getMessage());
    }

    @Override
    public void callback(int code, Bundle data) {
        lastData = data;
        // The keys are sorted, so the string does not depend on the Bundle's order, for example
        // "callback:0:[a, b]".
        events.add("callback:" + code + ":" + new java.util.TreeSet<String>(data.keySet()));
    }
}
