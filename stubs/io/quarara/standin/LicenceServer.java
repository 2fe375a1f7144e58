// Stand-in for the remote-assistance (io.quarara) REST server: it checks every request's licence and refuses it.
package io.quarara.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens on 127.0.0.1 at a port of its own choosing. No licence is valid here, so every request,
 * whatever its path or method, gets 403 and a JSON error body with a "message", as the SDK reads it.
 */
public final class LicenceServer {
    private static HttpServer server;

    private LicenceServer() {
    }

    /**
     * Starts the server once and gives its address, e.g. http://127.0.0.1:40123
     */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    refuse(exchange);
                }
            });
            server.start();
        }
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private static void refuse(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        while (in.read() != -1) {
            // the request body is read and dropped
        }

        String licence = exchange.getRequestHeaders().getFirst("X-QuararaLicense");
        String message = licence == null || licence.isEmpty()
                ? "No licence given"
                : "Licence " + licence + " is not valid";
        byte[] body;
        try {
            body = new JSONObject().put("message", message).put("code", "license_invalid").toString()
                    .getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IOException(e);
        }

        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(403, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
