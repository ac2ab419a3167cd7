/*
 * A result whose message is always "finish".
 */
package cn.uc.paysdk.framework.common.service;

/** The result a service gives when its work is over. */
public class FinishResult extends ExecuteResult {
    public FinishResult(int code) {
        // Only the code varies; the message is fixed.
        super(code, "finish");
    }
}
