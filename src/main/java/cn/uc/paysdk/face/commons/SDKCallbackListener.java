/*
 * The callbacks a game implements for success with a code and for errors.
 */
package cn.uc.paysdk.face.commons;

/**
 * The game's listener for init and pay results.
 */
public interface SDKCallbackListener {
    void onSuccessful(int code, Response response);

    void onErrorResponse(SDKError error);
}
