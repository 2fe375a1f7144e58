/*
 * Base for one physical printer. It holds the connection details and settings, builds a stable id
 * from them, and funnels print, cash drawer and buzz requests through one private single-thread
 * executor into the abstract inner methods a subclass supplies. An atomic counter goes up before a
 * request is queued and down once the request finishes or is rejected, and the BUSY or IDLE state
 * is read from that counter. Results reach the caller as PrinterTaskResult objects built in
 * resolveCallback. They are sent by the subclass on success or failure, or by this class when a
 * task throws or can't be queued.
 */
package com.dorvidor.rn.printer.printer;

import android.content.Context;
import android.hardware.usb.UsbDevice;

import com.dorvidor.rn.printer.printer.callback.ITaskCallback;
import com.dorvidor.rn.printer.printer.model.PrinterTask;
import com.dorvidor.rn.printer.printer.model.PrinterTaskResult;
import com.dorvidor.rn.printer.printer.queue.DelegatedSingleThreadExecutor;
import com.dorvidor.rn.printer.util.ErrorUtil;

import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicInteger;

import timber.log.Timber;

/**
 * One printer. Print, cash drawer and buzz requests run one at a time on the printer's own thread;
 * each ends in exactly one result through the task callback.
 */
public abstract class AbstractPrinter {

    /**
     * Built lazily by getPrinterId when first needed; setPrinterId and generatePrinterId both
     * overwrite it.
     */
    protected String printerId;
    protected String printerName;
    protected PrinterModelType printerModelType;
    protected PrinterConnectType printerConnectType;
    protected PrinterPaperWidth printerPaperWidth;
    protected PrinterOutputType printerOutputType;

    /**
     * Only the address fields that match the connect type go into the id: lanIp and lanPort for
     * LAN, usbPath for USB, bluetoothMacAddress otherwise.
     */
    protected String lanIp;
    protected int lanPort;
    protected String usbPath;
    protected int usbVendorId;
    protected UsbDevice usbDevice;
    protected String bluetoothMacAddress;

    /**
     * A boxed Boolean that starts false, but setBuiltInPrinter accepts null, after which
     * getBuiltInPrinter returns null.
     */
    protected Boolean isBuiltInPrinter = false;
    protected boolean isLabelPrinter = false;

    /**
     * Declared volatile so a flag written on one thread is seen by code reading it on another.
     */
    protected volatile boolean isPrintTimeout = false;
    protected volatile boolean hasPrintError = false;

    /**
     * One executor per printer keeps its requests in submission order and never runs two of them
     * at once.
     */
    private final DelegatedSingleThreadExecutor executor = new DelegatedSingleThreadExecutor();
    /**
     * Tasks queued or running; the printer is BUSY while this is above zero.
     */
    private final AtomicInteger pendingTasks = new AtomicInteger();

    /**
     * Matches the signature of the three inner methods, so enqueue can take them as method
     * references.
     */
    private interface InnerTask {
        void run(Context context, PrinterTask task, ITaskCallback callback);
    }

    public void print(Context context, PrinterTask task, ITaskCallback callback) {
        enqueue(context, task, callback, this::innerPrint);
    }

    public void openCashDrawer(Context context, PrinterTask task, ITaskCallback callback) {
        enqueue(context, task, callback, this::innerOpenCashDrawer);
    }

    public void buzz(Context context, PrinterTask task, ITaskCallback callback) {
        enqueue(context, task, callback, this::innerBuzz);
    }

    private void enqueue(final Context context, final PrinterTask task, final ITaskCallback callback, final InnerTask inner) {
        // Counted before execute, so the printer reports BUSY from the moment of the call, even
        // before the executor thread starts the task. Each path below brings the count back down
        // exactly once.
        pendingTasks.incrementAndGet();
        try {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        inner.run(context, task, callback);
                    } catch (Exception e) {
                        // A task that throws is turned into an unknown-error result, so the caller
                        // still gets a callback.
                        Timber.e(e, "printer %s task failed", getPrinterId());
                        resolveCallback(context, task, callback, ErrorUtil.PRINTER_UNKNOWN_ERROR);
                    } finally {
                        // Placed in finally so the count drops whether the task returned or threw.
                        pendingTasks.decrementAndGet();
                    }
                }
            });
        } catch (RejectedExecutionException e) {
            // The printer was shut down by a search refresh while this request was on its way.
            pendingTasks.decrementAndGet();
            // Here the callback runs on the caller's own thread, not on the printer's thread as in
            // the other paths.
            resolveCallback(context, task, callback, ErrorUtil.PRINTER_UNKNOWN_ERROR);
        }
    }

    protected abstract void innerPrint(Context context, PrinterTask task, ITaskCallback callback);

    protected abstract void innerOpenCashDrawer(Context context, PrinterTask task, ITaskCallback callback);

    protected abstract void innerBuzz(Context context, PrinterTask task, ITaskCallback callback);

    public abstract void disconnect();

    /**
     * Runs the callback on whatever thread calls it. The result carries this printer's id, the
     * code, its message and both task ids from the request.
     */
    protected void resolveCallback(Context context, PrinterTask task, ITaskCallback callback, int errCode) {
        PrinterTaskResult result = new PrinterTaskResult(getPrinterId(), errCode,
                ErrorUtil.getErrorMessage(errCode, context), task.getTaskId(), task.getPrinterTaskId());
        callback.callback(result);
    }

    protected void resolveSuccessCallback(Context context, PrinterTask task, ITaskCallback callback) {
        resolveCallback(context, task, callback, ErrorUtil.SUCCESS);
    }

    public long getQueueTaskCount() {
        return executor.getQueueTaskCount();
    }

    public PrinterState getPrinterState() {
        // Derived from the pending count: one task running and two queued gives 3, so BUSY; after
        // all three finish the count reads 0, so IDLE.
        return pendingTasks.get() > 0 ? PrinterState.BUSY : PrinterState.IDLE;
    }

    /**
     * Lets queued tasks finish, then stops the printer's thread.
     */
    public void shutDownExecutor() {
        // Does not call disconnect, so any connection a subclass holds is left open.
        executor.shutdown();
    }

    /**
     * Builds an id from model, connect type and address, so the same device found again gets the
     * same id, and keeps it as this printer's id.
     */
    public String generatePrinterId() {
        // Any connect type other than LAN or USB, null included, takes the Bluetooth address. A
        // null part shows as the text null in the id.
        String address;
        if (printerConnectType == PrinterConnectType.LAN) {
            address = lanIp + ":" + lanPort;
        } else if (printerConnectType == PrinterConnectType.USB) {
            address = usbPath;
        } else {
            address = bluetoothMacAddress;
        }
        // The parts are joined with underscores: model type, connect type, then lanIp plus ":9100"
        // for a LAN printer on port 9100. Equal inputs always give an equal id.
        printerId = printerModelType + "_" + printerConnectType + "_" + address;
        return printerId;
    }

    public String getPrinterId() {
        // Builds the id on first use only, so later changes to the address fields don't change an
        // id already built.
        if (printerId == null) {
            generatePrinterId();
        }
        return printerId;
    }

    public void setPrinterId(String printerId) {
        this.printerId = printerId;
    }

    public String getPrinterName() {
        return printerName;
    }

    public void setPrinterName(String printerName) {
        this.printerName = printerName;
    }

    public PrinterModelType getPrinterModelType() {
        return printerModelType;
    }

    public void setPrinterModelType(PrinterModelType printerModelType) {
        this.printerModelType = printerModelType;
    }

    public PrinterConnectType getPrinterConnectType() {
        return printerConnectType;
    }

    public void setPrinterConnectType(PrinterConnectType printerConnectType) {
        this.printerConnectType = printerConnectType;
    }

    public PrinterPaperWidth getPrinterPaperWidth() {
        return printerPaperWidth;
    }

    public void setPrinterPaperWidth(PrinterPaperWidth printerPaperWidth) {
        this.printerPaperWidth = printerPaperWidth;
    }

    public PrinterOutputType getPrinterOutputType() {
        return printerOutputType;
    }

    public String getLanIp() {
        return lanIp;
    }

    public void setLanIp(String lanIp) {
        this.lanIp = lanIp;
    }

    public int getLanPort() {
        return lanPort;
    }

    public void setLanPort(int lanPort) {
        this.lanPort = lanPort;
    }

    public String getUsbPath() {
        return usbPath;
    }

    public void setUsbPath(String usbPath) {
        this.usbPath = usbPath;
    }

    public int getUsbVendorId() {
        return usbVendorId;
    }

    public void setUsbVendorId(int usbVendorId) {
        this.usbVendorId = usbVendorId;
    }

    public void setUsbDevice(UsbDevice usbDevice) {
        this.usbDevice = usbDevice;
    }

    public String getBluetoothMacAddress() {
        return bluetoothMacAddress;
    }

    public Boolean getBuiltInPrinter() {
        return isBuiltInPrinter;
    }

    public void setBuiltInPrinter(Boolean builtInPrinter) {
        isBuiltInPrinter = builtInPrinter;
    }

    public boolean isLabelPrinter() {
        return isLabelPrinter;
    }

    @Override
    public String toString() {
        // Reads the field directly, so an id not yet built shows as null here.
        return getClass().getSimpleName() + "{" +
                "printerId='" + printerId + '\'' +
                ", printerName='" + printerName + '\'' +
                ", lanIp='" + lanIp + '\'' +
                ", lanPort=" + lanPort +
                ", usbPath='" + usbPath + '\'' +
                '}';
    }
}
