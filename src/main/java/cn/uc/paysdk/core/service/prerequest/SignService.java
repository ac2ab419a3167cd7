/*
 * Asks the pay center, under the service's own name, whether the game is signed, and turns the
 * reply or any failure into one int code.
 */
package cn.uc.paysdk.core.service.prerequest;

import org.json.JSONObject;

import cn.uc.paysdk.core.commons.ApiCaller;
import cn.uc.paysdk.framework.common.service.BaseService;
import cn.uc.paysdk.lib.logger.Logs;

public class SignService extends BaseService {
    public SignService(String workerName) {
        super(workerName);
    }

    /**
     * Asks the pay center to check the game's sign: 1 signed, 3 sid refused, 4107 or -9 key or
     * game id wrong. A failed request gives -1.
     */
    public int checkSign() {
        try {
            // The request body is an empty JSON object; the service name alone selects the
            // pay-center call.
            String reply = ApiCaller.getInstance().request(getServiceName(), new JSONObject());
            // A reply that is not JSON, or has no int "code", throws and so ends in the -1 below.
            return new JSONObject(reply).getInt("code");
        } catch (Exception e) {
            Logs.w(getServiceName(), "checkSign failed:" + e);
            return -1;
        }
    }
}
