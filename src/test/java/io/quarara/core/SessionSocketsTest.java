/*
 * Runs a netty-socketio server inside the test, gives a Session a resource that points its control
 * and stream sockets at that server, and checks the exchange from both ends. The server's
 * listeners fill concurrent maps and lists from netty threads, and the test thread polls them
 * through await, which also runs the Robolectric main looper. The steps depend on order: two
 * connections, then an active resource pushed over the control socket to start frames, then agent
 * events and a sync over the stream socket, then an ended resource that must close both sockets.
 */
package io.quarara.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.protocol.JacksonJsonSupport;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.Unpooled;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SessionSocketsTest {
    private SocketIOServer server;

    // what the agent's side (the server) got, by the token its socket connected with
    private final Map<String, SocketIOClient> clients = new ConcurrentHashMap<>();
    /**
     * Value of the X-QuararaLicense header per Authorization token; both entries must equal the
     * licence given to QuararaIO.setup.
     */
    private final Map<String, String> licences = new ConcurrentHashMap<>();
    /**
     * Authorization tokens of sockets that closed; two entries mean both sockets went away.
     */
    private final List<String> disconnected = new CopyOnWriteArrayList<>();
    private final List<Map> frames = new CopyOnWriteArrayList<>();
    private final List<Map> alive = new CopyOnWriteArrayList<>();

    // what the session's listeners got
    private final List<AgentEvent> events = new ArrayList<>();
    private int syncs;
    private boolean ended;

    /**
     * Binds port 0 on loopback so the system picks a free port, then closes the socket and returns
     * the number; the second call gives the session a REST URL that nothing listens on.
     */
    private static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return socket.getLocalPort();
        }
    }

    /**
     * Polls up to 400 times, sleeping 25 ms and running 50 ms of main-looper time each round, so
     * it waits about 10 s at most; the last assert makes a timeout fail the test instead of
     * hanging.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(condition.getAsBoolean());
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void sessionStreamsTheScreenAndTakesTheAgentsEvents() throws Exception {
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(freePort());
        config.setContext("/sockets/1/events");
        // netty-socketio 1.7 turns binary attachments into base64 broken over lines: the line
        // breaks are dropped before the JSON is read, and the bytes come as base64
        config.setJsonSupport(new JacksonJsonSupport() {
            @Override
            public <T> T readValue(String namespace, ByteBufInputStream src, Class<T> type) throws IOException {
                // Drops every newline so the wrapped base64 joins back into valid JSON, then hands
                // a new buffer of the result to the normal Jackson reader.
                String json = new String(src.readAllBytes(), StandardCharsets.UTF_8).replace("\n", "");
                return super.readValue(namespace, new ByteBufInputStream(Unpooled.copiedBuffer(json, StandardCharsets.UTF_8)), type);
            }
        });
        server = new SocketIOServer(config);
        server.addConnectListener(client -> {
            // Keys are whole header values such as "Bearer control-token", which is how the two
            // sockets are told apart later.
            String token = client.getHandshakeData().getHttpHeaders().get("Authorization");
            licences.put(token, client.getHandshakeData().getHttpHeaders().get("X-QuararaLicense"));
            clients.put(token, client);
        });
        server.addDisconnectListener(client ->
                disconnected.add(client.getHandshakeData().getHttpHeaders().get("Authorization")));
        server.addEventListener("frame", Map.class, (client, data, ack) -> frames.add(data));
        server.addEventListener("alive", Map.class, (client, data, ack) -> alive.add(data));
        server.start();

        QuararaIO.setup(RuntimeEnvironment.getApplication(), "test-licence");
        // the REST side is not there: the fetch on connect fails and changes nothing
        Session session = new Session("http://127.0.0.1:" + freePort() + "/sessions/1");
        session.addListener(new SessionSockets.StreamProtocolListener() {
            @Override
            public void agentEventReceived(Session session, AgentEvent event) {
                events.add(event);
            }

            @Override
            public void onSyncRequest(Session session) {
                syncs++;
            }

            @Override
            public void sessionDidUpdate(Session session) {
            }

            @Override
            public void sessionDidEnd(Session session) {
                ended = true;
            }
        });

        String serverUrl = "http://127.0.0.1:" + config.getPort();
        JSONObject resource = new JSONObject()
                .put("state", "pending")
                .put("agent", JSONObject.NULL)
                .put("control_url", serverUrl)
                .put("control_token", "control-token")
                .put("stream_url", serverUrl)
                .put("stream_token", "stream-token");
        // The test expects applying this pending resource to open both sockets, since it next
        // waits for two connections.
        session.updateResource(resource);
        assertNull(session.field("agent"));

        await(() -> clients.size() == 2);
        assertEquals("test-licence", licences.get("Bearer control-token"));
        assertEquals("test-licence", licences.get("Bearer stream-token"));
        SocketIOClient control = clients.get("Bearer control-token");
        SocketIOClient stream = clients.get("Bearer stream-token");

        // the agent joins: the pushed resource makes the session active and frames flow
        resource.put("state", "active");
        // Sent as a Map so socket.io serializes it as a JSON object rather than as a string.
        control.sendEvent("session", toMap(resource));
        await(() -> !frames.isEmpty());
        Map frame = frames.get(0);
        assertEquals("Frame", frame.get("type"));
        assertEquals("image/jpeg", frame.get("mime_type"));
        byte[] image = Base64.getDecoder().decode((String) frame.get("image"));
        // 0xFF 0xD8 is the JPEG start-of-image marker.
        assertEquals(0xFF, image[0] & 0xFF);
        assertEquals(0xD8, image[1] & 0xFF);

        int sent = frames.size();
        // The first four should reach the listener as Drawing, Laser, Touch and KeyEvent in this
        // order, sync should raise syncs by one, and probe should be answered with an "alive"
        // event carrying id 7.
        stream.sendEvent("drawing", Map.of("x", 1, "y", 2, "width", 30, "height", 40));
        stream.sendEvent("laser", Map.of("x", 3, "y", 4));
        stream.sendEvent("touch", Map.of("x", 5, "y", 6));
        stream.sendEvent("keypress", Map.of("key", "a"));
        stream.sendEvent("sync");
        stream.sendEvent("probe", Map.of("id", 7));
        await(() -> events.size() == 4 && syncs == 1 && alive.size() == 1);
        Drawing drawing = (Drawing) events.get(0);
        assertEquals(1f, drawing.position.x, 0f);
        assertEquals(40f, drawing.height, 0f);
        assertEquals(4f, ((Laser) events.get(1)).position.y, 0f);
        assertEquals(5f, ((Touch) events.get(2)).position.x, 0f);
        assertEquals("a", ((KeyEvent) events.get(3)).key);
        assertEquals(7, alive.get(0).get("id"));

        // the sync makes the next frame go out whole, though the screen is unchanged; a sync that came before the
        // first frame was done going out (which then becomes the base again) is asked again
        await(() -> {
            // While no new frame has come, each poll sends another sync, so a sync that came too
            // early is repeated until one takes effect.
            if (frames.size() == sent) {
                stream.sendEvent("sync");
            }
            return frames.size() > sent;
        });

        // Pushing the ended state over the control socket should close both sockets, giving two
        // disconnect entries, and should call sessionDidEnd.
        resource.put("state", "ended");
        control.sendEvent("session", toMap(resource));
        await(() -> disconnected.size() == 2);
        assertTrue(ended);
    }

    /**
     * Round-trips the JSONObject through its string form into a plain Map that netty-socketio can
     * serialize.
     */
    private static Map toMap(JSONObject json) throws IOException {
        return new ObjectMapper().readValue(json.toString(), Map.class);
    }
}
