/*
 * Tests ServiceManager.prepare against canned pay.prerequest replies. They check which fields the
 * request carries and how each section of the reply fills its cache: reductions, vouchers, bank
 * cards, upay balance, real-name info, the Alipay sign and ads. They also check that a failed or
 * unsuccessful reply leaves those caches cleared, and that a lone "301" pay type sends no request
 * at all.
 */
package cn.uc.paysdk.core.prerequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import cn.uc.paysdk.TestGame;
import cn.uc.paysdk.core.data.channel.PayChannelInfo;
import cn.uc.paysdk.core.data.method.PayMethodCache;
import cn.uc.paysdk.core.data.reduce.ReduceInfo;
import cn.uc.paysdk.core.info.AdInfo;
import cn.uc.paysdk.core.info.CertificationInfo;
import cn.uc.paysdk.core.model.PayMethod;
import cn.uc.paysdk.core.model.result.prerequest.UpayInfoBean;
import cn.uc.paysdk.core.param.PayParam;
import cn.uc.paysdk.core.paytype.bankcard.network.BankCardCache;
import cn.uc.paysdk.core.prerequest.state.PreRequestState;
import cn.uc.paysdk.core.service.prerequest.ServiceManager;
import cn.uc.paysdk.core.ui.PayParamHolder;
import cn.uc.paysdk.core.ui.PayUiData;
import cn.uc.paysdk.lib.cache.DataCache;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PreRequestTest {
    /**
     * Shared inner part of the reply's "data" object. It ends with a comma so each test can append
     * its last field and the closing braces.
     */
    private static final String DATA = "\"timestamp\":\"200\","
            + "\"reduce_info\":[{\"event_id\":\"e1\",\"privilege\":{\"id\":\"p1\",\"value\":1.5}},"
            + "{\"event_id\":\"e2\",\"privilege\":{\"id\":\"p2\",\"value\":0}}],"
            + "\"voucher_info\":{\"voucherList\":[{\"id\":\"v1\",\"value\":2}]},"
            + "\"upay_info\":{\"balance\":\"30\"},"
            + "\"certification_info\":{\"certified\":true,\"real_name\":\"Li\"},"
            + "\"alipay_sign_info\":{\"sign_data\":\"sd\"},"
            + "\"ad_info\":[{\"id\":\"ad1\"}],";

    @Before
    public void setUp() throws Exception {
        Activity activity = TestGame.start();
        Bundle data = TestGame.initData("r1");
        data.putString("pay_mode", "AP");
        new TestGame().init(activity, data);
    }

    private void prepare(String payTypes) throws Exception {
        PayParam param = new PayParam();
        param.setPayType(payTypes);
        param.setOrderAmount("6.00");
        param.setScene("s");
        param.setBuyDetail("d");
        PayUiData.setPayParam(param);
        // Clearing cachedPayType and ready before prepare makes sure the wait below sees this run,
        // not an earlier one.
        PayChannelInfo.cachedPayType = "";
        PreRequestState.ready = false;
        ServiceManager.getInstance().prepare();
        // Polls at most 100 times at 100 ms, up to 10 seconds, for prepare to finish.
        for (int i = 0; i < 100 && !PreRequestState.ready; i++) {
            Thread.sleep(100);
        }
        assertTrue(PreRequestState.ready);
        // ReduceInfo.loaded must be true even when the request fails or is skipped, since the
        // "301" case passes through here too.
        assertTrue(ReduceInfo.loaded);
    }

    /**
     * Returns the message of the last log entry tagged ReduceInfoRequest, or null if there is
     * none.
     */
    private String lastReport() {
        String report = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            report = "ReduceInfoRequest".equals(item.tag) ? item.msg : report;
        }
        return report;
    }

    @Test
    public void prepareRequestsAndFillsTheCaches() throws Exception {
        TestGame.reply("pay.prerequest", "{\"code\":1,\"data\":{" + DATA
                + "\"bankcard_info\":[{\"card_id\":\"c1\",\"card_no\":\"6222\"}]}}");
        prepare("211");

        // Pay type "211" gives exactly [ALIPAY_211].
        assertEquals(Arrays.asList(PayMethod.ALIPAY_211), PayMethodCache.getMethods());
        JSONObject req = new JSONObject(
                TestGame.payCenter.received.get("pay.prerequest").get("req_data"));
        // The request carries process_type "145" and sends the amount as order_amt.
        // client_install_alipay is "false" because no Alipay app is installed here.
        assertEquals("145", req.getString("process_type"));
        assertEquals("s", req.getString("scene"));
        assertEquals("d", req.getString("buy_detail"));
        assertEquals("6.00", req.getString("order_amt"));
        assertEquals("false", req.getString("client_install_alipay"));
        assertTrue(req.has("client_timestamp"));

        // The e2 entry has a privilege value of 0 and is dropped, so only e1 with 1.5 is kept.
        assertEquals(1, ReduceInfo.getReduceBeans().size());
        assertEquals(1.5, ReduceInfo.getReduceBeans().get(0).getPrivilege().getValue(), 0);
        // The string timestamp "200" becomes the number 200 in ReduceInfo.version.
        assertEquals(200, ReduceInfo.version);
        assertEquals(1, ReduceInfo.vouchers.get(0).getType());
        assertEquals("6222", BankCardCache.cards.get(0).getCardNo());
        assertEquals("30",
                ((UpayInfoBean) DataCache.get(null, "data_upay_info")).balance);
        assertEquals("Li", CertificationInfo.current.realName);
        assertEquals("sd", PayParamHolder.get(null).getAlipaySignInfo());
        assertEquals("ad1", AdInfo.adList.get(0).id);
        assertTrue(lastReport().endsWith("requestSuc=suc"));
    }

    @Test
    public void failuresClearTheCachesAndOneCarrierTypeSkipsTheRequest() throws Exception {
        // a malformed bank card section fails the pre-request before the real-name info
        CertificationInfo.current = null;
        // The [1] element is not an object. CertificationInfo was cleared beforehand, so null
        // afterwards shows that parsing stopped before the real-name section.
        TestGame.reply("pay.prerequest", "{\"code\":1,\"data\":{" + DATA
                + "\"bankcard_info\":[1]}}");
        prepare("211");
        assertFalse(lastReport().endsWith("requestSuc=suc"));
        assertNull(CertificationInfo.current);
        assertTrue(BankCardCache.cards.isEmpty());

        // a reply without success leaves the caches cleared
        TestGame.reply("pay.prerequest", "{\"code\":0,\"data\":{" + DATA + "\"x\":0}}");
        // The reply has code 0 and the same data, yet the reduction list ends up null and the ad
        // list empty.
        prepare("211");
        assertNull(ReduceInfo.getReduceBeans());
        assertTrue(AdInfo.adList.isEmpty());

        TestGame.payCenter.received.clear();
        // The request is skipped, yet prepare still asserts that ready and loaded were set.
        prepare("301");
        assertFalse(TestGame.payCenter.received.containsKey("pay.prerequest"));
    }
}
