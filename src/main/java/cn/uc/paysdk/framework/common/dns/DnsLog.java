/*
 * HttpConnection fills these fields during a request so the caller can see which host and address
 * were used.
 */
package cn.uc.paysdk.framework.common.dns;

/** What a request's name lookup gave. */
public class DnsLog {
    public String host;
    public String ip;
}
