/*
 * Keeps a control socket and a stream socket for a session, each built from a URL and token the
 * session supplies. sessionDidUpdate opens both while the session is not ended, and closeSockets
 * tears them down. Control events update or refetch the session. Stream events become agent events
 * or sync requests, which are posted to the main-thread handler and delivered to the session's
 * StreamProtocolListener instances. Screen changes and frames go out over the stream, and
 * sendFrame polls OkHttp's send queue so its callback runs once buffered bytes fall low.
 */
package io.quarara.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import io.socket.client.IO;
import io.socket.client.Manager;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;
import io.socket.engineio.client.Transport;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.net.URISyntaxException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.json.JSONException;
import org.json.JSONObject;

final class SessionSockets implements Session.InternalListener {
    /**
     * Listeners of this type, looked up on the session, get agent events and sync requests on the
     * main thread through the handler.
     */
    interface StreamProtocolListener extends Session.Listener
    {
        void agentEventReceived(Session session, AgentEvent event);
        void onSyncRequest(Session session);
    }

    private Socket control;
    private Socket stream;
    /**
     * Moves socket callbacks onto the UI thread. closeSockets sets it to null, and every callback
     * that reads it treats null as shut down and drops its work.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Separate factories keep the stream's last OkHttp WebSocket apart from the control
     * connection's, so streamBytesQueued measures only the stream.
     */
    private SocketFactory controlFactory = new SocketFactory();
    private SocketFactory streamFactory = new SocketFactory();

    public void closeSockets() {
        if (this.control != null) {
            this.control.close();
            this.control = null;
        }

        if (this.stream != null) {
            this.stream.close();
            this.stream = null;
        }

        // Callbacks arriving after this find no handler and post nothing.
        this.handler = null;
    }

    @Override
    public void activityChanged(final Session session, final Activity a) {
        try {
            if (this.stream == null || a == null) {
                return;
            }

            String title = a.getTitle().toString();
            String className = a.getClass().getName();

            JSONObject screenObj = new JSONObject();
            screenObj.put("type", "Screen");
            screenObj.put("class", className);
            screenObj.put("title", title);
            screenObj.put("timestamp", UTCDate.now());

            if (this.stream != null) {
                this.stream.emit("screen", screenObj);
            }
        } catch (JSONException ex) {
            Log.e("QuararaIO", "Error sending screen: " + ex.getMessage());
        }
    }

    /**
     * Builds but does not connect a client, and returns null when the session has no value for the
     * URL field, so callers must check. The token is read inside the header callback, so each
     * handshake sends the token the session holds at that moment.
     */
    private Socket socket(final Session session, String createURLField, final String createTokenField, WebSocket.Factory factory) throws URISyntaxException {
        String url = (String)session.field(createURLField);
        if (url == null) {
            return null;
        }

        IO.Options opts = new IO.Options();
        opts.path = "/sockets/1/events";
        opts.webSocketFactory = factory;
        // Reconnection starts after 1 s and backs off to at most 15 s between attempts.
        opts.reconnectionDelay = 1000;
        opts.reconnectionDelayMax = 15000;

        Socket s = IO.socket(url, opts);

        // Each new transport, whether from a connect attempt or an upgrade, gets a request-headers
        // hook, so every handshake request carries the auth and client headers.
        s.io().on(Manager.EVENT_TRANSPORT, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                final Transport transport = (Transport)args[0];
                transport.on(Transport.EVENT_REQUEST_HEADERS, new Emitter.Listener() {
                    @Override
                    public void call(Object... args) {
                        Map<String, List<String>> headers = (Map)args[0];

                        headers.put("Authorization", Collections.singletonList("Bearer " + (String)session.field(createTokenField)));
                        headers.put("X-QuararaSDKVersion", Collections.singletonList(QuararaIO.version()));
                        headers.put("X-QuararaPlatform", Collections.singletonList("android"));
                        headers.put("X-QuararaDevice", Collections.singletonList(QuararaIO.instance().deviceId(QuararaIO.instance().getApplication())));
                        headers.put("X-QuararaLicense", Collections.singletonList(QuararaIO.instance().license()));
                    }
                });
            }
        });

        s.on("error", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                Log.e("QuararaIO", "Socket error: " + args[0]);
            }
        });

        return s;
    }

    /**
     * Returns early when a control socket exists, so repeated session updates create it only once.
     * The session is refetched on both connect and error.
     */
    private void connectControl(final Session session) throws URISyntaxException {
        if (this.control != null) {
            return;
        }

        this.control = socket(session, "control_url", "control_token", this.controlFactory);
        if (this.control == null) {
            return;
        }

        this.control.on("session", new Emitter.Listener() {
            @Override
            public void call(final Object... args) {
                // Copied into a local so the null check and the post use the same value even if
                // closeSockets clears the field in between.
                final Handler handler = SessionSockets.this.handler;
                if (handler == null) {
                    return;
                }

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        session.updateResource((JSONObject) args[0]);
                    }
                });
            }
        });

        this.control.on("connect", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                session.fetch(null);
            }
        });

        this.control.on("error", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                session.fetch(null);
            }
        });

        this.control.connect();
    }

    /**
     * Listeners are looked up when the runnable runs on the main thread, not when the event
     * arrives.
     */
    private void agentEventReceived(final Session session, final AgentEvent event) {
        final Handler handler = this.handler;
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                for (StreamProtocolListener listener : session.listeners(StreamProtocolListener.class)) {
                    listener.agentEventReceived(session, event);
                }
            }
        });
    }

    private void syncRequestReceived(final Session session) {
        final Handler handler = this.handler;
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                for (StreamProtocolListener listener : session.listeners(StreamProtocolListener.class)) {
                    listener.onSyncRequest(session);
                }
            }
        });
    }

    /**
     * Creates the stream socket only once. Each agent event name maps to one event class built
     * from the JSON payload, and "probe" is answered with "alive" carrying the same argument back.
     */
    private void connectStream(final Session session) throws URISyntaxException {
        if (this.stream != null) {
            return;
        }

        this.stream = socket(session, "stream_url", "stream_token", this.streamFactory);
        if (this.stream == null) {
            return;
        }

        this.stream.on("drawing", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                agentEventReceived(session, new Drawing((JSONObject) args[0]));
            }
        });

        this.stream.on("laser", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                agentEventReceived(session, new Laser((JSONObject) args[0]));
            }
        });

        this.stream.on("touch", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                agentEventReceived(session, new Touch((JSONObject) args[0]));
            }
        });

        this.stream.on("keypress", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                agentEventReceived(session, new KeyEvent((JSONObject) args[0]));
            }
        });

        this.stream.on("sync", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                syncRequestReceived(session);
            }
        });

        this.stream.on("probe", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                // Reads the current field, so a probe that arrives after closeSockets finds null
                // and is ignored.
                final Socket stream = SessionSockets.this.stream;
                if (stream == null) {
                    return;
                }

                stream.emit("alive", args[0]);
            }
        });

        this.stream.connect();
    }

    /**
     * Passed to socket.io as its WebSocket factory. It remembers only the most recent WebSocket,
     * and the weak reference does not keep a discarded one reachable.
     */
    private class SocketFactory extends OkHttpClient {
        WeakReference<WebSocket> lastCreatedSocket;

        @Override
        public WebSocket newWebSocket(Request request, WebSocketListener listener) {
            WebSocket ws = super.newWebSocket(request, listener);
            lastCreatedSocket = new WeakReference<WebSocket>(ws);
            return ws;
        }
    }

    /**
     * Returns 0 when no WebSocket was created or it has been garbage collected.
     */
    private long streamBytesQueued() {
        WeakReference<WebSocket> lastCreated = streamFactory.lastCreatedSocket;
        WebSocket webSocket = lastCreated != null ? lastCreated.get() : null;
        if (webSocket != null) {
            return webSocket.queueSize();
        }

        return 0;
    }

    /*
        The socket.io client gives no public access to its engine.io socket,
        so it is read from the manager's internal field by reflection.
     */
    private io.socket.engineio.client.Socket getEngine(Manager manager) {
        // Returns null if the field is missing or cannot be read, and sendFrame reports that as an
        // error.
        try {
            Field engineField = Manager.class.getDeclaredField("engine");
            engineField.setAccessible(true);
            return (io.socket.engineio.client.Socket)engineField.get(manager);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * With no stream socket, or when the stream is not connected, the frame is not sent and the
     * callback reports success at once. If the engine cannot be reached, the callback gets an
     * error and null.
     */
    void sendFrame(final JSONObject frame, final Callback<Error, SessionSockets> callback) {
        if (this.stream == null) {
            callback.call(null, this);
            return;
        }

        io.socket.engineio.client.Socket engine = this.getEngine(this.stream.io());

        if (engine == null) {
            callback.call(new Error("Failed to get engine.io"), null);
            return;
        }


        // Polls every 100 ms. For example, with 4096 bytes queued it reposts itself, and once
        // fewer than 100 remain it reports success. If the handler was cleared meanwhile, it
        // reports "Stream was destroyed".
        final Runnable runCallbackWhenQueueEmpty = new Runnable() {
            @Override
            public void run() {
                final Handler handler = SessionSockets.this.handler;
                if (handler == null) {
                    callback.call(new Error("Stream was destroyed"), null);
                } else if (SessionSockets.this.streamBytesQueued() < 100L) {
                    callback.call(null, SessionSockets.this);
                } else {
                    handler.postDelayed(this, 100L);
                }
            }
        };

        if (this.stream.connected()) {
            this.stream.emit("frame", frame);
            // "drain" means engine.io has flushed its own write buffer, but OkHttp may still hold
            // those bytes, so the polling runnable then waits on the OkHttp queue too.
            engine.once("drain", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    runCallbackWhenQueueEmpty.run();
                }
            });
        } else {
            callback.call(null, this);
        }
    }

    @Override
    public void sessionDidUpdate(final Session session) {
        try {
            if (!session.isEnded()) {
                this.connectControl(session);
                this.connectStream(session);
            } else {
                this.closeSockets();
            }
        } catch (URISyntaxException e) {
            Log.e("QuararaIO", "Socket creation error: " + e.getMessage());
        }
    }

    @Override
    public void sessionDidEnd(final Session session) {
        this.closeSockets();
    }
}
