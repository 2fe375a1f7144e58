/*
 * Tests Session against a com.sun HttpServer on a loopback port, and FrameLoop against the
 * Robolectric main looper. The handler logs each request as its method, body and licence header,
 * so the tests can check what the session sent. call turns a session method that takes a callback
 * into a blocking step that returns what the callback got.
 */
package io.quarara.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    private HttpServer server;
    /**
     * Each entry is "METHOD body licence"; a GET has an empty body, so it reads "GET  lic-2" with
     * two spaces.
     */
    private final List<String> requests = new ArrayList<>();

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    // answers: a JSON session resource, or (path /empty) 204, or (path /broken) 500 with a body that is not JSON
    private String startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            requests.add(exchange.getRequestMethod() + " " + body + " " + exchange.getRequestHeaders().getFirst("X-QuararaLicense"));
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/empty")) {
                // A length of -1 tells HttpServer to send no body, so /empty answers 204 with
                // nothing to parse.
                exchange.sendResponseHeaders(204, -1);
                exchange.close();
                return;
            }
            // A request with a body gets that body echoed, so a PUT of {"state":"ended"} comes
            // back as that resource; an empty body gets an active resource with a null agent, and
            // /broken gets plain text with status 502.
            byte[] answer = (path.equals("/broken") ? "Bad gateway"
                    : body.isEmpty() ? "{\"state\":\"active\",\"agent\":null}" : body).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(path.equals("/broken") ? 502 : 200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * The callback stores the error in slot 0, the session in slot 1 and a marker in slot 2, so a
     * callback given two nulls still counts as called; it polls up to 400 times, 10 ms apart,
     * running main-looper tasks in between.
     */
    private static Object[] call(java.util.function.Consumer<Callback<Error, Session>> request) throws InterruptedException {
        Object[] answer = new Object[3];
        request.accept((error, session) -> {
            answer[0] = error;
            answer[1] = session;
            answer[2] = true;
        });
        for (int i = 0; i < 400 && answer[2] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(answer[2]);
        return answer;
    }

    @Test
    public void fetchAppliesTheResourceAndEndingStopsUpdates() throws Exception {
        String url = startServer();
        QuararaIO.setup(RuntimeEnvironment.getApplication(), "lic-2");
        Session session = new Session(url + "/sessions/2");
        List<String> heard = new ArrayList<>();
        session.addListener(new Session.Listener() {
            @Override
            public void sessionDidUpdate(Session s) {
                heard.add("update " + s.field("state"));
            }

            @Override
            public void sessionDidEnd(Session s) {
                heard.add("end");
            }
        });

        Object[] fetched = call(session::fetch);
        assertNull(fetched[0]);
        assertSame(session, fetched[1]);
        assertTrue(session.isActive());
        assertNull(session.field("agent"));
        assertEquals("GET  lic-2", requests.get(0));

        // the end is sent as a change of state, and what the server gives back ends the session
        Object[] ended = call(session::end);
        assertNull(ended[0]);
        assertEquals("PUT {\"state\":\"ended\"} lic-2", requests.get(1));
        assertTrue(session.isEnded());
        assertEquals(List.of("update active", "update ended", "end"), heard);

        // Once the session has ended, a new resource is not applied: the session stays inactive
        // and no listener is called.
        session.updateResource(new JSONObject().put("state", "active"));
        assertFalse(session.isActive());
        assertEquals(3, heard.size());
    }

    @Test
    public void frameLoopStartedAgainRightAfterAStopRunsOnePassEach100Ms() throws Exception {
        QuararaIO.setup(RuntimeEnvironment.getApplication(), "lic-2");
        Session session = new Session("http://127.0.0.1:9/sessions/3");
        // Sets the private resource field directly so the session counts as active without any
        // request; nothing listens on port 9 and nothing is fetched.
        ReflectionHelpers.setField(session, "resource", new JSONObject().put("state", "active"));
        int[] captures = new int[1];
        FrameLoop.ScreenshotSource source = (s, display) -> {
            captures[0]++;
            return null;
        };
        FrameLoop loop = new FrameLoop(null, session);
        loop.start(source);
        // Only 100 ms pass before the stop, which is too early for the first start's pass at 300
        // ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        loop.stop();
        loop.start(source);
        // Over these 1000 ms the passes fall at 300, 400 and so on up to 1000 ms, eight in all;
        // any pass left over from the first start would raise the count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // the first pass 300 ms after the start, then one every 100 ms
        assertEquals(8, captures[0]);
    }

    @Test
    public void failedAndEmptyAnswersLeaveTheResource() throws Exception {
        String url = startServer();
        QuararaIO.setup(RuntimeEnvironment.getApplication(), "lic-2");

        Session broken = new Session(url + "/broken");
        Object[] failed = call(broken::fetch);
        // The 502 fetch must report an error with a message and give no session, and the resource
        // stays unset, so state reads null.
        assertNotNull(((Error) failed[0]).getMessage());
        assertNull(failed[1]);
        assertNull(broken.field("state"));

        Session empty = new Session(url + "/empty");
        Object[] none = call(empty::fetch);
        // A 204 is not an error, but with no body the resource stays unset.
        assertNull(none[0]);
        assertNull(empty.field("state"));
    }
}
