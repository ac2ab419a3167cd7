/*
 * A process-wide volatile flag that marks whether a pay has started.
 */
package cn.uc.paysdk.framework.common.util;

public class PayFlags {
    public static volatile boolean payStarted = false;
}
