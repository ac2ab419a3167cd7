/*
 * Tests ApiCaller.request against the local pay center. They check the form fields it posts, the
 * JSON req_data it fills with the session id and user id, and the SHA256withRSA signature over the
 * sorted remaining fields. They also check that an empty reply and an unreachable server both
 * raise SDKError -257.
 */
package cn.uc.paysdk.core.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.os.Bundle;

import cn.uc.paysdk.TestGame;
import cn.uc.paysdk.face.commons.SDKError;
import cn.uc.paysdk.framework.common.CommonVars;

import java.security.Signature;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiCallerTest {
    @Before
    public void setUp() throws Exception {
        Activity activity = TestGame.start();
        Bundle data = TestGame.initData("a1");
        // secure_mode 1 given at init is sent as "RSA_BIZ", and user_id is carried inside
        // req_data.
        data.putInt("secure_mode", 1);
        data.putString("user_id", "u1");
        new TestGame().init(activity, data);
    }

    @Test
    public void requestCarriesSignedFieldsAndReturnsTheBody() throws Exception {
        CommonVars.sessionId = "sid1";
        // With an empty service ticket, no "st" key is added to req_data.
        CommonVars.serviceTicket = "";
        TestGame.reply("svc", "{\"code\":1}");
        JSONObject json = new JSONObject().put("model", "M1").put("amount", 5);
        assertEquals("{\"code\":1}", ApiCaller.getInstance().request("svc", json));

        // The TreeMap sorts the keys, so once "sign" is removed the rest rebuild as "key=value"
        // pairs joined by "&" in key order. That string is what the public key from TestGame.keys
        // must verify.
        Map<String, String> fields = new TreeMap<String, String>(TestGame.payCenter.received.get("svc"));
        assertEquals("1.0", fields.get("version"));
        assertEquals("a1", fields.get("game_id"));
        assertEquals("game", fields.get("biz_id"));
        assertEquals("RSA_BIZ", fields.get("secure_mode"));
        JSONObject req = new JSONObject(fields.get("req_data"));
        assertEquals("M1", req.get("model"));
        // The number 5 put into the JSON arrives as the string "5".
        assertEquals("5", req.get("amount"));
        assertEquals("sid1", req.get("sid"));
        assertEquals("u1", req.get("user_id"));
        assertFalse(req.has("st"));

        byte[] sign = Base64.getDecoder().decode(fields.remove("sign"));
        StringBuilder signed = new StringBuilder();
        for (Map.Entry<String, String> e : fields.entrySet()) {
            signed.append(signed.length() > 0 ? "&" : "").append(e.getKey()).append('=')
                    .append(e.getValue());
        }
        Signature verifier = Signature.getInstance("SHA256withRSA");
        verifier.initVerify(TestGame.keys.getPublic());
        verifier.update(signed.toString().getBytes("UTF-8"));
        assertTrue(verifier.verify(sign));
    }

    @Test
    public void emptyReplyOrNoServerRaises257() throws Exception {
        // On the first URL the pay center has no none.json and replies empty. On port 1 of the
        // loopback address the test expects no server at all. Both must give -257.
        for (String url : new String[] {TestGame.payCenter.getUrl(), "http://127.0.0.1:1"}) {
            System.setProperty("paysdk.paycenter", url);
            try {
                ApiCaller.getInstance().request("none", new JSONObject());
                fail();
            } catch (SDKError e) {
                assertEquals(-257, e.getCode());
            }
        }
    }
}
