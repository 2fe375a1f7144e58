package com.dorvidor.rn.printer.printer.connection;

import com.dorvidor.rn.printer.connection.IDataGenerator;
import com.dorvidor.rn.printer.printer.callback.ITimeoutCallback;

import java.util.List;

/**
 * A transport to one printer. sendData and sendDataByGenerator report once through the callback,
 * with the timeout and error flags of that call.
 */
public abstract class AbstractPrinterConnection {

    /**
     * Volatile because these are written by the sending thread and read from others without a
     * lock.
     */
    protected volatile boolean mIsOpen = false;
    /**
     * LANConnection resets these at the start of every send, so they describe only the latest
     * call.
     */
    protected volatile boolean isPrintingTimeout = false;
    protected volatile boolean hasPrintingError = false;

    public boolean isOpen() {
        return mIsOpen;
    }

    public abstract void connect() throws Exception;

    public abstract void disconnect() throws Exception;

    public abstract void write(byte[] bytes) throws Exception;

    public abstract int read(byte[] bytes) throws Exception;

    public abstract void sendData(List<byte[]> dataList, ITimeoutCallback callback);

    public abstract void sendDataByGenerator(List<IDataGenerator> generatorList, ITimeoutCallback callback);
}
