// Stand-in for React Native's bridge (com.facebook.react.bridge): the context modules live in. Calls on a
// JavaScriptModule (such as the device event emitter) are handed to the JS side's listeners.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import java.lang.ref.WeakReference;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactContext extends ContextWrapper {
    /** The JS side: gets each call made on a JavaScriptModule (module name, method name, arguments). */
    public interface JSCallListener {
        void onCall(String module, String method, Object[] args);
    }

    private final List<JSCallListener> mJSCallListeners = new CopyOnWriteArrayList<>();
    private volatile WeakReference<Activity> mCurrentActivity;

    public ReactContext(Context base) {
        super(base);
    }

    public void addJSCallListener(JSCallListener listener) {
        mJSCallListeners.add(listener);
    }

    @SuppressWarnings("unchecked")
    public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        return (T) Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[]{jsInterface}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(this, args);
            }
            for (JSCallListener listener : mJSCallListeners) {
                listener.onCall(jsInterface.getSimpleName(), method.getName(), args == null ? new Object[0] : args);
            }
            return null;
        });
    }

    public boolean hasActiveCatalystInstance() {
        // Always true in this stub; React Native gives false before the instance is built or after
        // it is torn down.
        return true;
    }

    public void onHostResume(Activity activity) {
        mCurrentActivity = new WeakReference<>(activity);
    }

    public void onHostDestroy() {
        mCurrentActivity = null;
    }

    public Activity getCurrentActivity() {
        WeakReference<Activity> ref = mCurrentActivity;
        return ref == null ? null : ref.get();
    }

    public boolean hasCurrentActivity() {
        return getCurrentActivity() != null;
    }
}
