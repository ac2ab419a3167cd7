/*
 * Builds, signs and posts a request to the pay service and returns the response body as UTF-8
 * text. request puts the system params into a flat map: service, version, game and biz ids, and
 * secure mode. It gathers device, user and session fields plus the caller's JSON fields into one
 * object stored as req_data. It then RSA-signs a string built from the params and adds the result
 * as sign. A network listener turns each connection event code into a named event that is both
 * logged and recorded as DNS statistics. The single instance holds no state, so each call depends
 * only on CommonVars and IShareVarsOperater at call time.
 */
package cn.uc.paysdk.core.commons;

import android.text.TextUtils;

import cn.uc.paysdk.face.commons.SDKError;
import cn.uc.paysdk.framework.common.CommonVars;
import cn.uc.paysdk.framework.common.crypto.RsaSigner;
import cn.uc.paysdk.framework.common.dns.DnsLog;
import cn.uc.paysdk.framework.common.dns.stat.upload.DnsStatRecorder;
import cn.uc.paysdk.framework.common.net.HttpConnection;
import cn.uc.paysdk.framework.common.security.SecureUtils;
import cn.uc.paysdk.lib.logger.Logs;
import cn.uc.paysdk.lib.protocol.IShareVarsOperater;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class ApiCaller implements Requester {
    private static final String TAG = ApiCaller.class.getName();
    
    /**
     * Created eagerly at class load; the private constructor leaves getInstance as the only way to
     * obtain it.
     */
    private static ApiCaller instance = new ApiCaller();
    
    private ApiCaller() {
        
    }
    
    public static ApiCaller getInstance() {
        return instance;
    }

    @Override
    public String request(String service, JSONObject jsonObject)
            throws Exception {
        // 请求数据
        HashMap<String, String> params = new HashMap<String, String>();

        // 构造请求内容
        JSONObject data = new JSONObject();
        // System params
        params.put("service", service);
        params.put("version", "1.0");
        params.put("game_id", CommonVars.gameId);
        params.put("biz_id", IShareVarsOperater.getGAME_BIZ_ID());
        // Only secureMode 1 selects RSA_BIZ; every other value, including 0, uses
        // SecureUtils.DEFAULT_MODE.
        if (CommonVars.secureMode != 1) {
            params.put("secure_mode", SecureUtils.DEFAULT_MODE);
        } else {
            params.put("secure_mode", "RSA_BIZ");
        }

        // Business params
        // default params
        data.put("game_ver", IShareVarsOperater.getAPP_VERSION_CODE());
        data.put("game_sdk_ver", IShareVarsOperater.getGAME_SDK_VER());
        data.put("pay_sdk_ver", IShareVarsOperater.getSDK_VERSION());
        data.put("channel_id", IShareVarsOperater.getCHANNEL_ID());
        data.put("operator", IShareVarsOperater.getSIM_OPERATOR());
        data.put("user_id", IShareVarsOperater.getUSER_ID());
        data.put("ucid", IShareVarsOperater.getUCID());
        data.put("utdid", IShareVarsOperater.getUTDID());
        data.put("iccid", IShareVarsOperater.getICCID());
        // The iterator is taken here but consumed after the defaults, so a caller key replaces a
        // default field of the same name. For example, a caller channel_id overrides the shared
        // one. Values are copied as strings, so a numeric 5 is sent as "5".
        Iterator<String> it = jsonObject.keys();
        // Optional fields are put only when non-empty, so the server sees them absent rather than
        // blank; model, os and os_ver are always put.
        if (!TextUtils.isEmpty(IShareVarsOperater.getSESSION_ID())) {
            data.put("sid", IShareVarsOperater.getSESSION_ID());
        }
        if (!TextUtils.isEmpty(IShareVarsOperater.getSERVICE_TICKET())) {
            data.put("st", IShareVarsOperater.getSERVICE_TICKET());
        }
        if(!TextUtils.isEmpty(CommonVars.phone)) {
            data.put("phone", CommonVars.phone);
        }
        if(!TextUtils.isEmpty(CommonVars.imsi)) {
            data.put("imsi", CommonVars.imsi);
        }
        if(!TextUtils.isEmpty(CommonVars.imei)) {
            data.put("imei", CommonVars.imei);
        }
        if(!TextUtils.isEmpty(CommonVars.mac)) {
            data.put("mac", CommonVars.mac);
        }
        data.put("model", CommonVars.model);
        data.put("os", CommonVars.os);
        data.put("os_ver", CommonVars.osVersion);
        while (it.hasNext()) {
            String key = it.next();
            String value = jsonObject.getString(key);
            data.put(key, value);
        }
        params.put("req_data", data.toString());

        // The signature covers every param put so far, including req_data, so sign has to be added
        // last, and any param added after this point would not be covered.
        String signData = SecureUtils.buildSignString(params, null, false);

        String sign = RsaSigner.sign(signData,
                IShareVarsOperater.getPRIVATE_KEY());
        params.put("sign", sign);

        // A new DnsLog and connection are built for each request, so no connection state carries
        // over between calls.
        DnsLog ucdnsLog = new DnsLog();
        HttpConnection httpconn = new HttpConnection(
                IShareVarsOperater.getGlobalContext());
        httpconn.setListener(new HttpConnection.Listener() {
            @Override
            public void onEvent(int eventCode, String action, String ip,
                    boolean isUserDns, String msg) {
                StringBuilder sb = new StringBuilder();
                sb.append("url=").append(action);
                sb.append("&").append("ip=").append(ip);
                sb.append("&").append("userdns=").append(isUserDns);
                sb.append("&").append("reason=").append(msg);
                String event = "net_start_req";
                // Codes outside 0 to 8 keep the default net_start_req name.
                switch (eventCode) {
                case 0:
                    event = "net_start_req";
                    break;
                case 2:
                    event = "net_start_use_cache_ip";
                    break;
                case 4:
                    event = "net_use_cache_ip_suc";
                    break;
                case 6:
                    event = "net_use_cache_ip_fail";
                    break;
                case 1:
                    event = "net_fail";
                    break;
                case 8:
                    event = "net_get_dns_fail";
                    break;
                case 5:
                    event = "net_use_houyi_ip_suc";
                    break;
                case 7:
                    event = "net_use_houyi_ip_fail";
                    break;
                case 3:
                    event = "net_suc";
                }
                Logs.action(TAG, event, sb.toString(), CommonVars.gameId);
                DnsStatRecorder.record("HTTPDNS_API","action=" + event +",detail:"+sb.toString());
            }
        });
        byte[] content = httpconn.post("https://paycenter.example/game/psdk/api.htm", params,
                ucdnsLog);

        // A null or empty body is thrown as SDKError -257, so callers never receive an empty
        // string.
        if (content != null && content.length > 0) {
            return new String(content, "UTF-8");
        } else {
            throw new SDKError("network occur error,please make sure network is connected.",
                    -257);
        }
    }
}
