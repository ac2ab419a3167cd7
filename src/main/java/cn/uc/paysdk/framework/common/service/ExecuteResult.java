/*
 * An immutable pair of a result code and a message.
 */
package cn.uc.paysdk.framework.common.service;

public class ExecuteResult {
    public final int code;
    public final String msg;

    public ExecuteResult(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
