/*
 * Keeps the init and pay listeners in two concurrent maps keyed by game id, and delivers init
 * results by code. Pay results are delivered by PayCallbacks, which reads getPayListener.
 */
package cn.uc.paysdk.core.commons;

import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The game's init and pay listeners, per game id.
 */
public class UCCallbackListenersSets {
    private static final Map<String, SDKCallbackListener> initListeners =
            new ConcurrentHashMap<String, SDKCallbackListener>();
    private static final Map<String, SDKCallbackListener> payListeners =
            new ConcurrentHashMap<String, SDKCallbackListener>();

    public static void setInitListener(String gameId, SDKCallbackListener listener) {
        // String.valueOf turns a null game id into the key "null". A second set for the same id
        // replaces the earlier listener. The listener must not be null, because ConcurrentHashMap
        // refuses null values.
        initListeners.put(String.valueOf(gameId), listener);
    }

    public static void setPayListener(String gameId, SDKCallbackListener listener) {
        payListeners.put(String.valueOf(gameId), listener);
    }

    public static SDKCallbackListener getPayListener(String gameId) {
        return payListeners.get(String.valueOf(gameId));
    }

    /** 1 and 4113 are successes; any other code is an init error. */
    public static void callbackInitResult(String gameId, int code, String msg) {
        SDKCallbackListener listener = initListeners.get(String.valueOf(gameId));
        // When no init listener is registered for the game, the result is dropped.
        if (listener == null) {
            return;
        }
        // For example, LoginHelper's code 1 reaches onSuccessful, while a code of 0 or -1 reaches
        // onErrorResponse.
        if (code == 1 || code == 4113) {
            listener.onSuccessful(code, new Response(msg));
        } else {
            listener.onErrorResponse(new SDKError(msg, code));
        }
    }
}
