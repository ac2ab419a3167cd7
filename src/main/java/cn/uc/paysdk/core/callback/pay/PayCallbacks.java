/*
 * Sends a pay result to the pay listener registered for that game id in UCCallbackListenersSets.
 * The code decides whether the listener gets an error or a success.
 */
package cn.uc.paysdk.core.callback.pay;

import cn.uc.paysdk.core.commons.UCCallbackListenersSets;
import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;

public class PayCallbacks {
    /** A negative code or 3 is an error; other codes reach onSuccessful. */
    public static void callbackPayResult(String gameId, int code, String msg) {
        SDKCallbackListener listener = UCCallbackListenersSets.getPayListener(gameId);
        // When the game has no pay listener, the result is dropped without any notice.
        if (listener == null) {
            return;
        }
        if (code < 0 || code == 3) {
            listener.onErrorResponse(new SDKError(msg, code));
        } else {
            listener.onSuccessful(code, new Response(msg));
        }
    }
}
