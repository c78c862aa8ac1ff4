// Stand-in for the cloud tile storage service (see README: cloud tile storage), a server that
// cannot be had: an HTTP server on this machine that keeps one tile group per account, the account
// being the Authorization header. GET answers the stored group (404 before the first PATCH); PATCH
// stores the group it is sent when its revision is newer than the stored one (409 otherwise) and
// bumps the group's version. Start it and set the system property
// CloudStorageConstants.URL_PROPERTY to getUrl() to point the app at it.
package com.amazon.afe.app.services.cloudStorage;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LocalCloudStorageServer {
    private static final String PATH = "/prod/v1/tta-input-groups/my-device";

    private final Map<String, JsonObject> groups = new ConcurrentHashMap<>();
    private final HttpServer server;

    private LocalCloudStorageServer(HttpServer server) {
        this.server = server;
        server.createContext(PATH, this::handle);
        server.start();
    }

    /**
     * Starts a server on a free port of this machine.
     */
    public static LocalCloudStorageServer start() throws IOException {
        return new LocalCloudStorageServer(HttpServer.create(new InetSocketAddress("localhost", 0), 0));
    }

    public String getUrl() {
        return "http://localhost:" + server.getAddress().getPort() + PATH;
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String account = exchange.getRequestHeaders().getFirst("Authorization");
        JsonObject stored = account == null ? null : groups.get(account);
        if (account == null || account.isEmpty()) {
            respond(exchange, 401, null);
        } else if ("GET".equals(exchange.getRequestMethod())) {
            respond(exchange, stored == null ? 404 : 200, stored);
        } else if ("PATCH".equals(exchange.getRequestMethod())) {
            JsonObject group;
            try (InputStream in = exchange.getRequestBody()) {
                group = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (JsonParseException | IllegalStateException e) {
                respond(exchange, 400, null);
                return;
            }
            int revision = group.has("revision") ? group.get("revision").getAsInt() : 0;
            if (stored != null && revision <= stored.get("revision").getAsInt()) {
                respond(exchange, 409, stored);
                return;
            }
            group.addProperty("revision", revision);
            group.addProperty("version", stored == null ? 1 : stored.get("version").getAsInt() + 1);
            group.addProperty("createdAt", stored == null ? Instant.now().toString() : stored.get("createdAt").getAsString());
            groups.put(account, group);
            respond(exchange, 200, group);
        } else {
            respond(exchange, 405, null);
        }
    }

    private static void respond(HttpExchange exchange, int status, JsonObject body) throws IOException {
        byte[] bytes = body == null ? new byte[0] : body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
