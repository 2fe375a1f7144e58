/*
 * Keeps one registry of found printers keyed by printer id and sends print, cash drawer and buzz
 * requests to a worker pool. Printer searches and resets run in order on their own single-thread
 * executor. Each search starts several vendor search helpers. Their callbacks merge results into
 * the map under the instance lock and push the updated list to React Native as an event. A latch
 * counts those callbacks so that the caller gets one result code once all of them finish, the wait
 * times out or the thread is interrupted. Printers that leave the map are shut down through
 * shutDownExecutor.
 */
package com.dorvidor.rn.printer;

import android.content.Context;
import android.webkit.WebView;

import androidx.annotation.VisibleForTesting;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.dorvidor.rn.printer.internal.RNCallback;
import com.dorvidor.rn.printer.internal.RequestTask;
import com.dorvidor.rn.printer.printer.AbstractPrinter;
import com.dorvidor.rn.printer.printer.PrinterConnectType;
import com.dorvidor.rn.printer.printer.PrinterModelType;
import com.dorvidor.rn.printer.printer.PrinterRequestType;
import com.dorvidor.rn.printer.printer.PrinterSearchType;
import com.dorvidor.rn.printer.printer.PrinterState;
import com.dorvidor.rn.printer.printer.callback.IPrinterSearchCallback;
import com.dorvidor.rn.printer.printer.impl.BixolonPrinter;
import com.dorvidor.rn.printer.printer.impl.SunMiPrinter;
import com.dorvidor.rn.printer.printer.impl.XPrinter;
import com.dorvidor.rn.printer.printer.model.PrinterTaskResult;
import com.dorvidor.rn.printer.printer.model.PrintingDataModel;
import com.dorvidor.rn.printer.util.Error;
import com.dorvidor.rn.printer.util.ErrorUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

import timber.log.Timber;

public class PrintingManager {
    /**
     * Volatile so that the double-checked lock in getInstance never hands out a half-built
     * instance.
     */
    private static volatile PrintingManager instance;
    private static final String TAG = "PrintingManager";
    private static final String UPDATE_PRINTER_LIST = "update_printer_list";
    /**
     * Measured in minutes by the latch wait in searchPrintersByType.
     */
    private static final int SEARCH_COMPLETED_TIMEOUT = 15;

    private final Context ctx;
    private final ExecutorService executor;
    private final ExecutorService mSearchExecutor;

    /**
     * Every change to this HashMap is made while holding the instance lock, through the
     * synchronized merge method or the synchronized blocks in searchPrinters and initPrinters.
     */
    private volatile Map<String, AbstractPrinter> printerMap = new HashMap<>();

    private PrintingManager(Context ctx) {
        // Keeps the application context so that the singleton does not hold on to a shorter-lived
        // Context passed by the caller.
        this.ctx = ctx.getApplicationContext();
        this.executor = createExecutor();
        // One thread with an unbounded queue, so searches and resets run strictly one after
        // another in the order they were submitted.
        this.mSearchExecutor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
        // Queued as the first job of the request pool, so it runs before any print request
        // submitted later starts.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                WebView.enableSlowWholeDocumentDraw();
                Timber.d("the WebView enableSlowWholeDocumentDraw end");
            }
        });
    }

    /**
     * Only the context from the first call is used, and later calls ignore their argument.
     */
    public static PrintingManager getInstance(Context ctx) {
        if (instance == null) {
            synchronized (PrintingManager.class) {
                if (instance == null) { // double checking for thread safety.
                    instance = new PrintingManager(ctx);
                }
            }
        }

        return instance;
    }

    private ExecutorService createExecutor() {
        int cpu = Runtime.getRuntime().availableProcessors();
        // The queue is unbounded, so the pool never grows past its one core thread even though the
        // maximum is the CPU count. Requests therefore run one at a time in submission order.
        return new ThreadPoolExecutor(1, cpu, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
    }

    public AbstractPrinter getPrinter(String printerId) {
        return printerMap.get(printerId);
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public Map<String, AbstractPrinter> getPrinterMap() {
        return printerMap;
    }

    /**
     * Merges one search helper's results into the map and always emits the full list, even for
     * null or empty input. For example, if an XPrinter and a Bixolon are found at the same LAN IP
     * and port, an XPrinter arriving second is dropped. A Bixolon arriving second makes the
     * existing XPrinter entry get removed and shut down. Two non-XPrinter models at one address
     * are both kept if their ids differ.
     */
    public synchronized void appendAndDeduplicatePrinters(List<AbstractPrinter> printers) {
        if (printers == null || printers.isEmpty()) {
            sendEventUpdatePrinters(printerMap);
            return;
        }
        for (AbstractPrinter target : printers) {
            int flag = 0; // 0:nothing, 1:replace old, 2:discard target
            String deleteId = "";
            // Only LAN targets are matched by address. USB and Bluetooth printers collapse only
            // when their ids collide in the put below.
            if (target.getPrinterConnectType() == PrinterConnectType.LAN && !printerMap.isEmpty()) {
                for (Map.Entry<String, AbstractPrinter> entry : printerMap.entrySet()) {
                    AbstractPrinter printer = entry.getValue();
                    if (printer.getPrinterConnectType() == PrinterConnectType.LAN) {
                        // Discovering two different LAN printers with different models on the same IP address and port looks very tricky
                        if (printer.getLanIp() != null && printer.getLanIp().equals(target.getLanIp()) && printer.getLanPort() == target.getLanPort()) {
                            // The newcomer is tested first, so when both are XPrinters the
                            // existing entry is kept and the new one is discarded.
                            if (target.getPrinterModelType() == PrinterModelType.XPRINTER) {
                                flag = 2;
                                break;
                            }
                            if (printer.getPrinterModelType() == PrinterModelType.XPRINTER) {
                                flag = 1;
                                deleteId = printer.getPrinterId();
                                break;
                            }
                        }
                    }
                }
            }

            if (flag == 2) {
                continue;
            }

            // A printer that leaves the map, removed or overwritten by id, is shut down; its queued
            // tasks still finish.
            if (flag == 1) {
                // The id comes from an entry just found in the map, so remove returns that
                // printer.
                printerMap.remove(deleteId).shutDownExecutor();
            }

            AbstractPrinter replaced = printerMap.put(target.getPrinterId(), target);
            // Re-adding the very same object must not shut down the printer that stays in the map.
            if (replaced != null && replaced != target) {
                replaced.shutDownExecutor();
            }
        }

        sendEventUpdatePrinters(printerMap);
    }

    /**
     * Builds a payload of the form {printers: [...]}, where each printer gets common fields plus
     * only the address fields of its own connect type. Other connect types get no address fields.
     */
    private void sendEventUpdatePrinters(Map<String, AbstractPrinter> printerMap) {
        // Printer list object
        WritableMap map = Arguments.createMap();
        // Printer list
        WritableArray arr = Arguments.createArray();
        for (Map.Entry<String, AbstractPrinter> entry : printerMap.entrySet()) {
            AbstractPrinter ap = entry.getValue();
            // One printer
            WritableMap m = Arguments.createMap();
            m.putString("printerId", ap.getPrinterId());
            m.putString("printerModelType", ap.getPrinterModelType().name());
            m.putString("printerName", ap.getPrinterName());
            m.putString("printerPaperWidth", ap.getPrinterPaperWidth().name());
            m.putBoolean("isLabelPrinter", ap.isLabelPrinter());
            m.putString("printerConnectType", ap.getPrinterConnectType().name());
            if (ap.getPrinterConnectType() == PrinterConnectType.LAN) {
                m.putString("lanIp", ap.getLanIp());
                m.putInt("lanPort", ap.getLanPort());
            } else if (ap.getPrinterConnectType() == PrinterConnectType.Bluetooth) {
                m.putString("bluetoothMacAddress", ap.getBluetoothMacAddress());
            } else if (ap.getPrinterConnectType() == PrinterConnectType.USB) {
                m.putString("usbPath", ap.getUsbPath());
                m.putInt("usbVendorId", ap.getUsbVendorId());
            }
            // A null built-in flag is reported as false.
            if (ap.getBuiltInPrinter() == null) {
                m.putBoolean("isBuiltInPrinter", false);
            } else {
                m.putBoolean("isBuiltInPrinter", ap.getBuiltInPrinter());
            }

            arr.pushMap(m);
        }

        // Printer list object includes printer list
        map.putArray("printers", arr);

        // When called from the merge method this runs while still holding the lock, so the event
        // matches the map at that moment.
        RNPrinterModule.sendEventToRN(UPDATE_PRINTER_LIST, map);
    }

    /**
     * Returns at once, and the work is queued on the request pool. The three request methods
     * differ only in the request type passed to the new RequestTask.
     */
    public void requestPrinting(final List<PrintingDataModel> requestDataList, final RNCallback<List<PrinterTaskResult>> callback) {
        Timber.d("requestPrinting begin into the queue");
        executor.execute(new Runnable() {
            @Override
            public void run() {
                RequestTask task = new RequestTask(ctx, PrinterRequestType.PRINTING);
                Timber.d("printing task: %s start running", task.getTaskId());
                task.execute(requestDataList, callback);
            }
        });
    }

    public void openCashDrawer(final List<PrintingDataModel> requestDataList, final RNCallback<List<PrinterTaskResult>> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                RequestTask task = new RequestTask(ctx, PrinterRequestType.CASH_DRAWER);
                task.execute(requestDataList, callback);
            }
        });
    }

    public void buzz(final List<PrintingDataModel> requestDataList, final RNCallback<List<PrinterTaskResult>> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                RequestTask task = new RequestTask(ctx, PrinterRequestType.BUZZ);
                task.execute(requestDataList, callback);
            }
        });
    }

    /**
     * First prunes printers that have no queued tasks and are IDLE, then runs a full search. Busy
     * printers stay in the map, so jobs in flight keep their printer object.
     */
    public void searchPrinters(final RNCallback<String> callback) {
        mSearchExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (!printerMap.isEmpty()) {
                    synchronized (PrintingManager.this) {
                        // Iterates over a copy because entries are removed from printerMap inside
                        // the loop.
                        Map<String, AbstractPrinter> tempPrinterMap = new HashMap<>(printerMap);
                        for (Map.Entry<String, AbstractPrinter> entry : tempPrinterMap.entrySet()) {
                            AbstractPrinter printer = entry.getValue();
                            if (printer.getQueueTaskCount() == 0 && printer.getPrinterState() == PrinterState.IDLE) {
                                printer.shutDownExecutor();
                                printerMap.remove(printer.getPrinterId());
                            }
                        }
                    }
                }
                // The wrapper only forwards the result to the caller's callback.
                searchPrintersByType(PrinterSearchType.ALL, new RNCallback<String>() {
                    @Override
                    public void callback(Error<String> resp) {
                        callback.callback(resp);
                    }
                });
            }
        });
    }

    /**
     * With a null or empty list the map is left empty before the search. The INIT search that
     * follows skips the XPrinter LAN search.
     */
    public void initPrinters(final List<AbstractPrinter> originPrinters, final RNCallback<String> callback) {
        mSearchExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The map is replaced with the caller's list under the same lock used by the
                // merge, so a late search callback cannot interleave with the reset. The dropped
                // printers are shut down once their queued tasks finish.
                synchronized (PrintingManager.this) {
                    if (!printerMap.isEmpty()) {
                        for (AbstractPrinter printer : printerMap.values()) {
                            printer.shutDownExecutor();
                        }
                        printerMap.clear();
                    }
                    if (originPrinters != null && originPrinters.size() > 0) {
                        for (AbstractPrinter printer : originPrinters) {
                            printerMap.put(printer.getPrinterId(), printer);
                        }
                    }
                }
                searchPrintersByType(PrinterSearchType.INIT, callback);
            }
        });
    }

    /**
     * Blocks the search thread until every helper has called back. That can take up to 15 minutes,
     * so later searches and resets wait in the queue. The latch count must equal the number of
     * search calls started below: 5 for ALL, which adds the XPrinter LAN search, and 4 otherwise.
     * A larger count would always end in a timeout, and a smaller one would report success early.
     */
    private void searchPrintersByType(PrinterSearchType type, final RNCallback<String> callback) {
        final CountDownLatch downLatch;
        if (type == PrinterSearchType.ALL) {
            downLatch = new CountDownLatch(5);
        } else {
            downLatch = new CountDownLatch(4);
        }
        boolean flag = false;
        boolean interrupted = false;

        // Search the SUNMI
        SunMiPrinter.SearchHelper sm = new SunMiPrinter.SearchHelper(ctx);
        sm.searchUSB(createSearchCallback(downLatch, "USBSunMi"));

        // Search the Bixolon
        BixolonPrinter.SearchHelper bp = new BixolonPrinter.SearchHelper(ctx);
        bp.searchUSB(createSearchCallback(downLatch, "USBBixolon"));
        bp.searchLAN(createSearchCallback(downLatch, "LANBixolon"));

        // Search the XPrinter
        XPrinter.SearchHelper xp = new XPrinter.SearchHelper(ctx);
        xp.searchUSB(createSearchCallback(downLatch, "USBXPrinter"));
        if (type == PrinterSearchType.ALL) {
            xp.searchLAN(createSearchCallback(downLatch, "LANXPrinter"));
        }

        try {
            // await returns false when the time runs out before the count reaches zero.
            flag = downLatch.await(SEARCH_COMPLETED_TIMEOUT, TimeUnit.MINUTES);
        } catch (InterruptedException e) {
            interrupted = true;
            e.printStackTrace();
        } finally {
            // 10210: interrupted, 10211: timed out, 0: all searches finished
            if (interrupted) {
                // Exactly one result is delivered for each search, whichever way the wait ended.
                callback.callback(new Error<>(ErrorUtil.PRINTER_SEARCH_ERROR, ctx));
            } else if (!flag) {
                callback.callback(new Error<>(ErrorUtil.PRINTER_SEARCH_TIMEOUT, ctx));
            } else {
                callback.callback(new Error<>(ErrorUtil.SUCCESS, ctx));
            }
            Timber.i("all search have been completed!");
        }
    }

    @NotNull
    private IPrinterSearchCallback createSearchCallback(final CountDownLatch downLatch, final String name) {
        return new IPrinterSearchCallback() {
            @Override
            public void callback(List<AbstractPrinter> printers) {
                // A null list is logged as size 0, and the merge still runs and emits the current
                // list.
                Timber.d("%s search finish, size %s", name, printers != null ? printers.size() : 0);
                appendAndDeduplicatePrinters(printers);
                // Counts down only after the merge, so when the await succeeds all results are
                // already in the map.
                downLatch.countDown();
            }
        };
    }
}
