/*
 * Sends a form-encoded POST and returns the raw reply bytes, or null on any failure. A listener,
 * if set, hears a start event after the name lookup, then a success or failure event, each with
 * the action address and the resolved IP. post fills the given DnsLog with the host and IP as a
 * side effect. When the paysdk.paycenter property is set, every request goes to that base address,
 * keeping the original path and query.
 */
package cn.uc.paysdk.framework.common.net;

import android.content.Context;

import cn.uc.paysdk.framework.common.dns.DnsLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * A form POST. The system property paysdk.paycenter, when set (e.g. http://127.0.0.1:8080),
 * replaces the scheme, host and port of every address, so the SDK can talk to a pay center on
 * this machine.
 */
public class HttpConnection {
    public interface Listener {
        /** 0 start, 3 success, 1 failure. */
        void onEvent(int eventCode, String action, String ip, boolean isUserDns, String msg);
    }

    /**
     * Used for both the connect timeout and the read timeout, so a slow server can take up to 15 s
     * in each phase.
     */
    private static final int TIMEOUT_MILLIS = 15000;
    private Listener listener;

    public HttpConnection(Context context) {
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Returns the reply body, or null when the request failed. */
    public byte[] post(String url, Map<String, String> params, DnsLog dnsLog) {
        // Read on every call, so setting or clearing the property takes effect on the next
        // request.
        String base = System.getProperty("paysdk.paycenter");
        String action = url;
        try {
            URL target = new URL(url);
            if (base != null) {
                target = new URL(base + target.getFile());
                action = target.toString();
            }
            dnsLog.host = target.getHost();
            // The lookup happens before connecting and throws for an unknown host, which ends in
            // the failure event; the connection itself resolves the host again.
            dnsLog.ip = InetAddress.getByName(dnsLog.host).getHostAddress();
            event(0, action, dnsLog.ip, "");
            StringBuilder body = new StringBuilder();
            // Pairs follow the map's own iteration order, and each name and value is URL-encoded
            // as UTF-8.
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
            HttpURLConnection conn = (HttpURLConnection) target.openConnection();
            conn.setConnectTimeout(TIMEOUT_MILLIS);
            conn.setReadTimeout(TIMEOUT_MILLIS);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            // getInputStream throws for HTTP error statuses, so a 4xx or 5xx reply also reaches
            // the catch and returns null.
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    content.write(buf, 0, n);
                }
            } finally {
                // In finally, so the connection is released even when reading fails.
                conn.disconnect();
            }
            event(3, action, dnsLog.ip, "");
            return content.toByteArray();
        } catch (Exception e) {
            // If the lookup failed, dnsLog.ip still holds whatever it had before this call.
            event(1, action, dnsLog.ip, e.toString());
            return null;
        }
    }

    private void event(int eventCode, String action, String ip, String msg) {
        if (listener != null) {
            // isUserDns is always reported as false.
            listener.onEvent(eventCode, action, ip, false, msg);
        }
    }
}
