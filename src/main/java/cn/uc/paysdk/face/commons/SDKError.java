/*
 * An exception that also carries an int result code for the game.
 */
package cn.uc.paysdk.face.commons;

public class SDKError extends Exception {
    private final int code;

    public SDKError(String msg, int code) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
