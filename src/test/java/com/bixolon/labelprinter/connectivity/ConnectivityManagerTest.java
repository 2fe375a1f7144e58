/*
 * Tests ConnectivityManager against raw loopback sockets under Robolectric. A handler on its own
 * HandlerThread copies every message the manager sends into a queue, and the test reads them back
 * in order with a 5 s limit each. One test connects, checks the state and device-name messages,
 * reads bytes sent by the server side and writes a command to it, then closes the socket and
 * expects the loss to be reported. The other expects a refused connect to be reported, then a
 * network sweep to return an empty list.
 */
package com.bixolon.labelprinter.connectivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConnectivityManagerTest {
    /**
     * next() takes messages strictly in arrival order, so assertions must follow the order the
     * manager sends them.
     */
    private final BlockingQueue<Message> messages = new LinkedBlockingQueue<>();

    private ConnectivityManager manager() {
        // A new thread for each manager, so tests share no looper.
        HandlerThread thread = new HandlerThread("printer-handler");
        thread.start();
        Handler handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The looper recycles the message after dispatch, so a copy is queued.
                messages.add(Message.obtain(msg));
            }
        };
        return new ConnectivityManager(RuntimeEnvironment.getApplication(), handler);
    }

    private Message next() throws InterruptedException {
        Message msg = messages.poll(5, TimeUnit.SECONDS);
        if (msg == null) throw new AssertionError("no message");
        return msg;
    }

    private void assertState(int state) throws InterruptedException {
        Message msg = next();
        // What 1 is taken as the state-change message, with the new state in arg1.
        assertEquals(1, msg.what);
        assertEquals(state, msg.arg1);
    }

    @Test
    public void connectsReadsWritesAndReportsTheLoss() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            ConnectivityManager manager = manager();
            // The expected sequence is state 1, a message naming the device by its host, then
            // state 2.
            manager.connect("127.0.0.1", server.getLocalPort(), 1000);
            Socket printer = server.accept();
            assertState(1);
            assertEquals("127.0.0.1", next().getData().getString("device_name"));
            assertState(2);
            assertTrue(manager.isConnected());

            // Bytes from the server side should come back as a what 2 message holding the same
            // bytes in obj.
            printer.getOutputStream().write("SLP-TX400\r\n".getBytes());
            Message read = next();
            assertEquals(2, read.what);
            assertArrayEquals("SLP-TX400\r\n".getBytes(), (byte[]) read.obj);

            manager.write("^PI0\r\n");
            InputStream in = printer.getInputStream();
            byte[] got = new byte[6];
            // A read may return fewer bytes than asked, so it loops until all 6 have arrived.
            for (int n = 0; n < 6; ) n += in.read(got, n, 6 - n);
            assertArrayEquals("^PI0\r\n".getBytes(), got);

            // Closing the server side should make the manager report state 0, then a what 5 toast,
            // and no longer count as connected.
            printer.close();
            assertState(0);
            Message toast = next();
            assertEquals(5, toast.what);
            assertEquals("Device connection was lost", toast.getData().getString("toast"));
            assertFalse(manager.isConnected());
        }
    }

    @Test
    public void failedConnectAndNetworkFind() throws Exception {
        // Binding then closing yields a port that refuses the connect.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        int port = closed.getLocalPort();
        closed.close();
        ConnectivityManager manager = manager();
        manager.connect("127.0.0.1", port, 1000);
        assertState(1);
        // A failed connect goes from state 1 straight to 0, with no device-name message between.
        assertState(0);
        assertEquals("Unable to connect device", next().getData().getString("toast"));

        // the default (mobile) network has no subnet to sweep
        manager.findNetworkPrinters(500);
        Message found = next();
        assertEquals(12, found.what);
        assertEquals("[]", found.obj);
    }
}
