/*
 * Writes a DNS stat as a log line through Logs.stat.
 */
package cn.uc.paysdk.framework.common.dns.stat.upload;

import cn.uc.paysdk.lib.logger.Logs;

public class DnsStatRecorder {
    public static void record(String type, String detail) {
        Logs.stat("DnsStatRecorder", type, detail);
    }
}
