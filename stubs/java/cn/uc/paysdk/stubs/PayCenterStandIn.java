/*
 * Serves HTTP on a free port of 127.0.0.1. Each form-encoded request is stored in received under
 * its service field and printed, then answered with SERVICE.json from the replies folder, or with
 * an empty body when that file is missing.
 */
package cn.uc.paysdk.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * STAND-IN for the pay center, a billing server: a plain HTTP server on 127.0.0.1. Its reply to a
 * request is the file SERVICE.json in its folder, which its user writes (no file: an empty reply);
 * it decides nothing. It prints the fields each request carried and keeps the last per service.
 * Point the SDK at it with the system property paysdk.paycenter = getUrl().
 */
public class PayCenterStandIn {
    public final Map<String, Map<String, String>> received =
            new ConcurrentHashMap<String, Map<String, String>>();
    private final File replies;
    private final HttpServer server;

    public PayCenterStandIn(File replies) throws IOException {
        this.replies = replies;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new HashMap<String, String>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String service = String.valueOf(fields.get("service"));
        received.put(service, fields);
        System.out.println("[pay center] " + fields);
        File file = new File(replies, service + ".json");
        byte[] reply = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
        exchange.sendResponseHeaders(200, reply.length == 0 ? -1 : reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }
}
