/*
 * Keeps a single trace that is shared across the whole process. start resets it, step appends to
 * it and print logs it, so two pays that overlap mix into one trace.
 */
package cn.uc.paysdk.core.commons;

import cn.uc.paysdk.lib.logger.Logs;

/**
 * Times the steps of a pay: each step is logged with the time since the trace started.
 */
public class PayTrace {
    /**
     * Guarded by the class lock, which every method takes, so appends from different threads never
     * interleave.
     */
    private static final StringBuilder trace = new StringBuilder();
    private static long startTime = System.currentTimeMillis();

    public static synchronized void start(String name) {
        startTime = System.currentTimeMillis();
        trace.setLength(0);
        trace.append(name);
    }

    public static synchronized void step(String name) {
        // For example, start("pay") followed by step("sign") 120 ms later gives "pay >
        // sign@120ms".
        trace.append(" > ").append(name).append('@')
                .append(System.currentTimeMillis() - startTime).append("ms");
    }

    public static synchronized void print() {
        Logs.d("PayTrace", trace.toString());
    }
}
