// Stand-in for the remote-assistance (io.quarara) REST server, a licence-checking server: an HTTP server on
// 127.0.0.1 that reads each request's licence and refuses it, as no licence is valid here.
package com.dorvidor.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class QuararaServerStandIn implements AutoCloseable {
    private final HttpServer mServer;

    private QuararaServerStandIn() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        mServer.createContext("/", this::refuse);
        mServer.start();
    }

    /** Starts the server on a free port of 127.0.0.1. */
    public static QuararaServerStandIn start() throws IOException {
        return new QuararaServerStandIn();
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    /**
     * Every request, whatever its path or method, gets 403 and a JSON body whose "message" says whose
     * licence was refused, as the SDK reads a server error.
     */
    private void refuse(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            in.readAllBytes();
        }
        String licence = exchange.getRequestHeaders().getFirst("X-QuararaLicense");
        String message = licence == null || licence.isEmpty() ? "No licence given" : "Licence " + licence + " is not valid";
        byte[] body;
        try {
            body = new JSONObject().put("message", message).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(403, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @Override
    public void close() {
        mServer.stop(0);
    }
}
