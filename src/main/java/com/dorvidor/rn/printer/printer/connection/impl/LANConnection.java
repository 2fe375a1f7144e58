/*
 * Sends printer command bytes to one host and port over a TCP socket. Until connect succeeds,
 * write throws and each send reports an error. Each send resets both flags, writes chunks in
 * order, stops at the first failure, then calls its callback once.
 */
package com.dorvidor.rn.printer.printer.connection.impl;

import com.dorvidor.rn.printer.connection.ConnectionException;
import com.dorvidor.rn.printer.connection.IDataGenerator;
import com.dorvidor.rn.printer.printer.callback.ITimeoutCallback;
import com.dorvidor.rn.printer.printer.connection.AbstractPrinterConnection;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.List;

import timber.log.Timber;

/**
 * A network printer reached over TCP (raw port, 9100 by default). A failed write closes the socket,
 * so the next job connects again.
 */
public class LANConnection extends AbstractPrinterConnection {

    /**
     * Milliseconds: 3000 for the handshake, and through setSoTimeout 3000 for each blocking read.
     */
    private static final int CONNECT_TIMEOUT = 3000;
    private static final int READ_TIMEOUT = 3000;

    private final String mIp;
    private final int mPort;
    private Socket mSocket;
    private OutputStream mOutputStream;
    private InputStream mInputStream;

    public LANConnection(String ip, int port) {
        mIp = ip;
        mPort = port;
        mIsOpen = false;
    }

    @Override
    public void connect() throws Exception {
        if (mIp == null) {
            throw new ConnectionException("Printer ip is not set.");
        }
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(mIp, mPort), CONNECT_TIMEOUT);
            socket.setSoTimeout(READ_TIMEOUT);
            mOutputStream = socket.getOutputStream();
            mInputStream = socket.getInputStream();
        } catch (IOException e) {
            // Closing keeps a failed attempt from leaving a socket open; the IOException stays as
            // the cause.
            socket.close();
            throw new ConnectionException("Connect " + mIp + ":" + mPort + " failed.", e);
        }
        mSocket = socket;
        // Set last, after both streams, so write never sees the flag without them.
        mIsOpen = true;
    }

    @Override
    public void disconnect() throws Exception {
        // Fields are cleared before close so write and read fail fast; a repeat call does nothing.
        mIsOpen = false;
        Socket socket = mSocket;
        mSocket = null;
        mOutputStream = null;
        mInputStream = null;
        if (socket != null) {
            socket.close();
        }
    }

    @Override
    public void write(byte[] bytes) throws Exception {
        // Copied to a local so a disconnect mid-call cannot null the stream between the check and
        // the write.
        OutputStream os = mOutputStream;
        if (!mIsOpen || os == null) {
            throw new ConnectionException("Lan port is not open.");
        }
        try {
            os.write(bytes);
            os.flush();
        } catch (IOException e) {
            // The failed socket is dropped so isOpen reports false, and the IOException is
            // rethrown for the send methods to classify.
            disconnect();
            throw e;
        }
    }

    @Override
    public int read(byte[] bytes) throws Exception {
        InputStream is = mInputStream;
        // While closed this returns 0 rather than throwing; when open, -1 means end of stream and
        // a read waiting past 3000 ms throws SocketTimeoutException.
        if (!mIsOpen || is == null) {
            return 0;
        }
        return is.read(bytes);
    }

    @Override
    public void sendData(List<byte[]> dataList, ITimeoutCallback callback) {
        isPrintingTimeout = false;
        hasPrintingError = false;
        // One try wraps the loop, so with three chunks and the second failing, the third is never
        // written.
        try {
            if (dataList != null) {
                for (byte[] data : dataList) {
                    write(data);
                }
            }
        } catch (Exception e) {
            onSendFailed(e);
        }
        callback.callback(isPrintingTimeout, hasPrintingError);
    }

    @Override
    public void sendDataByGenerator(List<IDataGenerator> generatorList, ITimeoutCallback callback) {
        isPrintingTimeout = false;
        hasPrintingError = false;
        try {
            if (generatorList != null) {
                for (IDataGenerator generator : generatorList) {
                    // One batch per generator; a null batch is skipped and a throw from next
                    // counts as an error.
                    List<byte[]> dataList = generator.next();
                    if (dataList != null) {
                        for (byte[] data : dataList) {
                            write(data);
                        }
                    }
                }
            }
        } catch (Exception e) {
            onSendFailed(e);
        }
        callback.callback(isPrintingTimeout, hasPrintingError);
    }

    /**
     * Timeouts and other failures set different flags, so at most one is true per send.
     */
    private void onSendFailed(Exception e) {
        if (e instanceof SocketTimeoutException) {
            isPrintingTimeout = true;
        } else {
            hasPrintingError = true;
        }
        Timber.w(e, "send to %s:%d failed", mIp, mPort);
    }
}
