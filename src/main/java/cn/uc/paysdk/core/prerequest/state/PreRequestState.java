/*
 * One shared flag telling other threads whether the pre-request has produced a result; volatile,
 * so a write on one thread is seen by readers on others.
 */
package cn.uc.paysdk.core.prerequest.state;

public class PreRequestState {
    /** Cleared by every Pay; set when the pre-request has a result. */
    public static volatile boolean ready = false;
}
