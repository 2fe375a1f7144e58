package io.quarara.reactnative;

import android.app.Application;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import io.quarara.core.Callback;
import io.quarara.core.QuararaIO;
import io.quarara.core.Session;

/**
 * Remote assistance for JS: one session at a time, started from the session resource's URL with
 * the licence JS gives.
 */
public class QuararaIOReactModule extends ReactContextBaseJavaModule {
    private Session session;

    public QuararaIOReactModule(ReactApplicationContext context) {
        super(context);
    }

    @Override
    public String getName() {
        // JS reaches the module under this name, so it must match what JS looks up.
        return "QuararaIO";
    }

    /**
     * Resolves with the session's state once the server has given the session; a refusal, such as
     * of the licence, rejects with the server's message. A session already running is ended first.
     */
    @ReactMethod
    public void startSession(String url, String license, final Promise promise) {
        if (session != null) {
            // Nobody waits on this ending, so its result is dropped.
            session.end(null);
        }

        // Setup runs on every start, before the new Session is made, so each start passes the
        // licence given with it.
        QuararaIO.setup((Application) getReactApplicationContext().getApplicationContext(), license);
        session = new Session(url);
        session.fetch(new Callback<Error, Session>() {
            @Override
            public void call(Error error, Session started) {
                if (error != null) {
                    promise.reject("QuararaIO", error.getMessage());
                } else {
                    // The promise settles once, on the first callback, with the session's "state"
                    // field.
                    promise.resolve(started.field("state"));
                }
            }
        });
    }

    /**
     * Ends the session here and on the server; rejects with the server's message when the server
     * refuses, though the session is closed here all the same.
     */
    @ReactMethod
    public void endSession(final Promise promise) {
        if (session == null) {
            promise.resolve(null);
            return;
        }

        // The field is cleared before the server answers. A second endSession then resolves with
        // null at once, and a later startSession does not end this session again.
        Session ending = session;
        session = null;
        ending.end(new Callback<Error, Session>() {
            @Override
            public void call(Error error, Session ended) {
                if (error != null) {
                    promise.reject("QuararaIO", error.getMessage());
                } else {
                    promise.resolve(ended.field("state"));
                }
            }
        });
    }
}
