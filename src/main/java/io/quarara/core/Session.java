package io.quarara.core;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A remote-assistance session: the server's session resource at its URL, and the parts that run
 * while it lasts (the sockets, the frame loops and full-device capture), which hear of every update
 * and of the end.
 */
public final class Session {
    public interface Listener {
        void sessionDidUpdate(Session session);
        void sessionDidEnd(Session session);
    }

    interface InternalListener extends Listener {
        void activityChanged(Session session, Activity activity);
    }

    private final String url;
    private JSONObject resource = new JSONObject();
    private final SessionSockets sockets = new SessionSockets();
    /**
     * Copy-on-write, so listeners can be added while an update is iterating.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<Listener>();
    private boolean ended;

    public Session(String url) {
        this.url = url;
        // Requires QuararaIO.setup first; otherwise instance() is null and this throws
        // NullPointerException.
        Application application = QuararaIO.instance().getApplication();
        FrameLoopManager frameLoopManager = new FrameLoopManager(application);
        // This order is the order of notification: sockets, frame loops, full-device capture, then
        // listeners added later.
        listeners.add(sockets);
        listeners.add(frameLoopManager);
        listeners.add(new FullDeviceCaptureManager(application, frameLoopManager));
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    <T> List<T> listeners(Class<T> type) {
        // A snapshot, so listeners added while it is in use are not in it.
        List<T> matching = new ArrayList<T>();
        for (Listener listener : listeners) {
            if (type.isInstance(listener)) {
                matching.add(type.cast(listener));
            }
        }
        return matching;
    }

    SessionSockets sockets() {
        return sockets;
    }

    /**
     * A field of the session resource; JSON null and a missing field both give null.
     */
    public Object field(String name) {
        Object value = resource.opt(name);
        return value == JSONObject.NULL ? null : value;
    }

    public boolean isActive() {
        // A missing or other state is neither active nor ended.
        return "active".equals(field("state"));
    }

    public boolean isEnded() {
        return "ended".equals(field("state"));
    }

    boolean fullDevice() {
        // Only a JSON true counts; a missing field or the string "true" gives false.
        return Boolean.TRUE.equals(field("full_device"));
    }

    /**
     * Tells the server whether the whole device is shared.
     */
    void fullDevice(boolean enabled, Callback<Error, Session> callback) {
        send("PUT", changes("full_device", enabled), callback);
    }

    /**
     * Once the session has ended, later resources are ignored.
     */
    void updateResource(JSONObject resource) {
        if (ended) {
            return;
        }

        // Replaced whole, not merged, so fields missing from the new resource are gone.
        this.resource = resource;
        for (Listener listener : listeners(Listener.class)) {
            listener.sessionDidUpdate(this);
        }

        // Listeners see the ended resource through sessionDidUpdate before they get sessionDidEnd.
        if (isEnded()) {
            finish();
        }
    }

    public void fetch(Callback<Error, Session> callback) {
        send("GET", null, callback);
    }

    /**
     * Asks the server to end the session; it ends here whatever the server answers, and the
     * callback gets the server's error, if any.
     */
    public void end(final Callback<Error, Session> callback) {
        send("PUT", changes("state", "ended"), new Callback<Error, Session>() {
            @Override
            public void call(Error error, Session session) {
                // Runs even when the request failed.
                finish();
                if (callback != null) {
                    callback.call(error, session);
                }
            }
        });
    }

    private void finish() {
        // The ended flag makes finish run once, whether it is reached from an update or from end.
        if (ended) {
            return;
        }

        ended = true;
        for (Listener listener : listeners(Listener.class)) {
            listener.sessionDidEnd(this);
        }
        // Cleanup comes after every listener has heard of the end; FrameLoopManager is one of
        // these modules.
        for (QuararaIOModule module : listeners(QuararaIOModule.class)) {
            module.cleanup();
        }
    }

    private static JSONObject changes(String name, Object value) {
        try {
            return new JSONObject().put(name, value);
        } catch (JSONException e) {
            // put fails only for a null name or a non-finite number, and neither is passed here.
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * The server answers with the session resource, which is applied before the callback runs.
     */
    private void send(String method, JSONObject body, final Callback<Error, Session> callback) {
        new JSONRequest(new Callback<Error, JSONObject>() {
            @Override
            public void call(Error error, JSONObject json) {
                // An error or an empty body leaves the resource unchanged.
                if (error == null && json != null) {
                    updateResource(json);
                }
                if (callback != null) {
                    // The session is passed only on success.
                    callback.call(error, error == null ? Session.this : null);
                }
            }
        }).execute(new JSONRequest.Params(url, method, body));
    }
}
