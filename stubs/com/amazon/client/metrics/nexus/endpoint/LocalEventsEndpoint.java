/*
 * An HTTP server on a free loopback port for tests: each POST body, unzipped if sent as gzip, is
 * kept with its path and x-marketplace header. An empty body gets 400 and is not kept, other
 * methods get 405, and no answer has a body.
 */
package com.amazon.client.metrics.nexus.endpoint;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;

/**
 * Stands in for the Nexus events service: an HTTP server on this machine that accepts the event
 * file uploads (POST /1/events/&lt;group&gt;, gzip or plain), answers 200 and keeps every upload it
 * received. The uploader is pointed at it through the
 * com.amazon.client.metrics.nexus.TestEndpoint meta-data setting, with the value of {@link #getUrl()}.
 */
public class LocalEventsEndpoint implements Closeable {

    /** One received upload. */
    public static class Upload {
        public final String path;
        public final String marketplace;
        public final String body;

        Upload(String path, String marketplace, String body) {
            this.path = path;
            this.marketplace = marketplace;
            this.body = body;
        }
    }

    private final HttpServer mServer;
    private final List<Upload> mUploads = new CopyOnWriteArrayList<>();

    public LocalEventsEndpoint() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/1/events/", this::handle);
        mServer.start();
    }

    public String getUrl() {
        return "http://localhost:" + mServer.getAddress().getPort();
    }

    public List<Upload> getUploads() {
        return mUploads;
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status;
        if (!"POST".equals(exchange.getRequestMethod())) {
            status = 405;
        } else {
            InputStream in = exchange.getRequestBody();
            if ("gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
                in = new GZIPInputStream(in);
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, read);
            }
            if (body.size() == 0) {
                status = 400;
            } else {
                mUploads.add(new Upload(exchange.getRequestURI().getPath(),
                        exchange.getRequestHeaders().getFirst("x-marketplace"),
                        body.toString(StandardCharsets.UTF_8.name())));
                status = 200;
            }
        }
        exchange.sendResponseHeaders(status, -1);
        exchange.close();
    }

    @Override
    public void close() {
        mServer.stop(0);
    }
}
