/*
 * Drives the React Native module made by QuararaIOPackage against the server from
 * QuararaServerStandIn, which refuses licence lic-1. It checks that a refused start still
 * registers activity lifecycle callbacks, that ending removes them even when the server refuses
 * the end, and that ending with no session settles at once.
 */
package io.quarara.reactnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dorvidor.standin.QuararaServerStandIn;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class QuararaIOPackageTest {
    /**
     * Waits up to 200 rounds of 25 ms on the promise, running main-looper tasks between rounds,
     * and fails if it never settles.
     */
    private static void settle(PromiseImpl promise) throws InterruptedException {
        for (int i = 0; i < 200 && !promise.isSettled(); i++) {
            promise.await(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(promise.isSettled());
    }

    @Test
    public void sessionIsRefusedItsLicenceAndEndingItClosesWhatWasOpened() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Reads the Application's private callback list by reflection, so registrations can be
        // counted before and after.
        List<?> lifecycleCallbacks = ReflectionHelpers.getField(app, "mActivityLifecycleCallbacks");
        int callbacksBefore = lifecycleCallbacks.size();
        QuararaIOReactModule module = (QuararaIOReactModule) new QuararaIOPackage()
                .createNativeModules(new ReactApplicationContext(app)).get(0);

        QuararaServerStandIn server = QuararaServerStandIn.start();
        PromiseImpl started = new PromiseImpl();
        module.startSession("http://127.0.0.1:" + server.getPort() + "/sessions/1", "lic-1", started);
        settle(started);
        assertTrue(started.isRejected());
        assertEquals("Licence lic-1 is not valid", started.getMessage());
        assertTrue(lifecycleCallbacks.size() > callbacksBefore);

        // the server refuses the end too, but the session ends here all the same
        PromiseImpl ended = new PromiseImpl();
        module.endSession(ended);
        settle(ended);
        assertEquals("Licence lic-1 is not valid", ended.getMessage());
        assertEquals(callbacksBefore, lifecycleCallbacks.size());

        PromiseImpl nothingToEnd = new PromiseImpl();
        // With nothing to end, the promise is already settled and not rejected when endSession
        // returns, with no looper run in between.
        module.endSession(nothingToEnd);
        assertFalse(nothingToEnd.isRejected());
        assertTrue(nothingToEnd.isSettled());
        server.close();
    }
}
