// Stand-in for a LAN receipt/label printer (a device): a TCP server on 127.0.0.1 that keeps every byte it is
// sent, in memory and appended to a file, as a printer would take print jobs on its raw port.
package com.dorvidor.standin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class LanPrinterStandIn implements AutoCloseable {
    private final ServerSocket mServerSocket;
    private final File mOutFile;
    private final ByteArrayOutputStream mReceived = new ByteArrayOutputStream();
    private volatile int mConnections;

    private LanPrinterStandIn(File outFile) throws IOException {
        mOutFile = outFile;
        mServerSocket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread acceptor = new Thread(this::acceptLoop, "lan-printer-stand-in");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** Starts a printer on a free port of 127.0.0.1; outFile (may be null) gets every byte received. */
    public static LanPrinterStandIn start(File outFile) throws IOException {
        if (outFile != null) {
            File dir = outFile.getAbsoluteFile().getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            new FileOutputStream(outFile).close();
        }
        return new LanPrinterStandIn(outFile);
    }

    public int getPort() {
        return mServerSocket.getLocalPort();
    }

    /** Every byte received so far, over all connections. */
    public synchronized byte[] received() {
        return mReceived.toByteArray();
    }

    public synchronized void clear() {
        mReceived.reset();
    }

    public int getConnectionCount() {
        return mConnections;
    }

    private void acceptLoop() {
        while (!mServerSocket.isClosed()) {
            try {
                Socket socket = mServerSocket.accept();
                mConnections++;
                Thread reader = new Thread(() -> serve(socket), "lan-printer-stand-in-conn");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket; InputStream in = s.getInputStream(); OutputStream out = s.getOutputStream()) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                keep(buffer, n);
                byte[] answer = answer(buffer, n);
                if (answer != null) {
                    out.write(answer);
                    out.flush();
                }
            }
        } catch (IOException ignored) {
            // the client closed the connection
        }
    }

    private synchronized void keep(byte[] buffer, int n) throws IOException {
        mReceived.write(buffer, 0, n);
        if (mOutFile != null) {
            try (FileOutputStream out = new FileOutputStream(mOutFile, true)) {
                out.write(buffer, 0, n);
            }
        }
    }

    /** What the printer answers to a chunk it received, or null for nothing. */
    protected byte[] answer(byte[] buffer, int n) {
        // a Bixolon label printer's model query (^PI0, CR LF) is answered with its model name, CR LF
        if (new String(buffer, 0, n, java.nio.charset.StandardCharsets.ISO_8859_1).contains("^PI0\r\n")) {
            return "SLP-DX220\r\n".getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
        }
        // Any other chunk gets no reply, and a query split across two reads is missed, since each
        // chunk is checked on its own.
        return null;
    }

    @Override
    public void close() throws IOException {
        mServerSocket.close();
    }
}
