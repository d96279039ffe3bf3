/*
 * Answers every path from a map of bodies, using the current status and optionally gzipping the
 * body, and counts the requests. Tests change the public fields between calls to shape the next
 * response.
 */
package com.valmefen.carrotnightmare;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

/**
 * The pack server for tests: serves the bodies put into it on 127.0.0.1:80, where the hosts file
 * given to the JVM points assets.example.
 */
public class LocalServer {

    public static final String URL = "http://assets.example";

    /**
     * Keyed by the request path without any query; a path not in the map gets 404 whatever status
     * is set.
     */
    public final Map<String, byte[]> bodies = new HashMap<String, byte[]>();
    public int status = 200;
    public boolean gzip;
    /**
     * Incremented on the server's thread for each request, whether or not the path is found.
     */
    public int requests;
    private final HttpServer server;

    public LocalServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/", exchange -> {
            requests++;
            byte[] body = bodies.get(exchange.getRequestURI().getPath());
            int code = body == null ? 404 : status;
            // The body is compressed for each request, and the Content-Encoding header is set so
            // the client can decode it.
            if (body != null && gzip) {
                ByteArrayOutputStream zipped = new ByteArrayOutputStream();
                try (GZIPOutputStream out = new GZIPOutputStream(zipped)) {
                    out.write(body);
                }
                body = zipped.toByteArray();
                exchange.getResponseHeaders().set("Content-Encoding", "gzip");
            }
            // A length of -1 tells HttpExchange there is no response body.
            exchange.sendResponseHeaders(code, body == null ? -1 : body.length);
            if (body != null) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
    }

    public void put(String path, String text) {
        bodies.put(path, text.getBytes(StandardCharsets.UTF_8));
    }

    public void stop() {
        server.stop(0);
    }
}
