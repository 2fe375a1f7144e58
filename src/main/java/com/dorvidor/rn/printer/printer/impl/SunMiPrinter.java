/*
 * Base for the built-in printer that is reached through a bound system service, not through a
 * socket or a USB path. The bound service is kept in a static field, so every instance and the
 * static cash drawer helper share the same connection. The nested search helper binds that service
 * and waits a fixed time for a reply. It then reports either one built-in USB printer or an empty
 * list.
 */
package com.dorvidor.rn.printer.printer.impl;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import com.dorvidor.rn.printer.printer.AbstractPrinter;
import com.dorvidor.rn.printer.printer.PrinterConnectType;
import com.dorvidor.rn.printer.printer.PrinterModelType;
import com.dorvidor.rn.printer.printer.PrinterOutputType;
import com.dorvidor.rn.printer.printer.callback.IPrinterSearchCallback;
import com.dorvidor.rn.printer.printer.callback.ITaskCallback;
import com.dorvidor.rn.printer.printer.impl.helper.AbstractSearchHelper;
import com.dorvidor.rn.printer.printer.model.PrinterTask;
import com.sunmi.peripheral.printer.InnerPrinterCallback;
import com.sunmi.peripheral.printer.InnerPrinterException;
import com.sunmi.peripheral.printer.InnerPrinterManager;
import com.sunmi.peripheral.printer.SunmiPrinterService;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

public abstract class SunMiPrinter extends AbstractPrinter{

    private final static String TAG = "SunMiPrinter";

    /**
     * Set by the search helper on each onConnected call, even when the service is null; printing
     * subclasses read it and check for null.
     */
    public static SunmiPrinterService mSunMiPrinterService;

    public SunMiPrinter() {
        this.printerOutputType = PrinterOutputType.BitmapBuffer;
        this.printerModelType = PrinterModelType.SUNMIPRINTER;
    }

    /**
     * Does nothing while no service is bound. A RemoteException is only printed, so the caller
     * cannot tell whether the drawer opened.
     */
    public static void openCashDrawer() {
        SunmiPrinterService service = SunMiPrinter.mSunMiPrinterService;
        if (service != null) {
            try {
                service.openDrawer(null);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void innerBuzz(Context context, PrinterTask task, ITaskCallback callback) {
        // Buzzing is not supported, but the task still gets a success result so its caller is not
        // left waiting.
        resolveSuccessCallback(context, task, callback);
    }

    @Override
    public void disconnect() {
    }

    /**
     * Search helper of SUNMI printer
     * */
    public static class SearchHelper extends AbstractSearchHelper {
        private static final int SEARCH_TIMEOUT = 8;
        private Context ctx;

        public SearchHelper(Context applicationContext) {
            this.ctx = applicationContext;
        }

        @Override
        protected void search(IPrinterSearchCallback printerSearchCallback) {
            // Count 1: the first reply from the binding, or the timeout, releases the wait.
            CountDownLatch downLatch = new CountDownLatch(1);

            final List<AbstractPrinter> searchPrinters = new ArrayList<>();
            try {
                this.bindService(new IPrinterSearchCallback() {
                    @Override
                    public void callback(List<AbstractPrinter> printers) {
                        // A reply after the wait leaves alone the list the caller already has.
                        synchronized (searchPrinters) {
                            // A count of zero means the finally block has already run and passed
                            // the list on, so late printers are dropped instead of changing that
                            // list.
                            if (downLatch.getCount() > 0) {
                                searchPrinters.addAll(printers);
                            }
                        }
                        downLatch.countDown();
                    }
                });

                // If onConnected returns early (status 505 or an empty serial number), no reply
                // ever comes, and the search waits the full 8 seconds and reports an empty list.
                downLatch.await(SEARCH_TIMEOUT, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                // Counting down while holding the list lock closes the window for late replies
                // before the list is handed to the caller. The finally block runs on timeout, on
                // interrupt and on success alike, so the caller is always called back exactly
                // once.
                synchronized (searchPrinters) {
                    downLatch.countDown();
                }
                printerSearchCallback.callback(searchPrinters);
            }
        }

        @Override
        protected void searchUSBPrinters(IPrinterSearchCallback printerSearchCallback) {
            // The built-in printer is found through the same service binding, however it is asked for.
            search(printerSearchCallback);
        }

        @Override
        protected void searchLANPrinters(IPrinterSearchCallback LANPrintersCallback) {
            // Network search finds nothing for this printer, and the result is null rather than an
            // empty list.
            LANPrintersCallback.callback(null);
        }

        private void bindService(IPrinterSearchCallback printerSearchCallback) {
            try {
                InnerPrinterManager.getInstance().bindService(this.ctx,
                        new InnerPrinterCallback() {
                            @Override
                            protected void onConnected(SunmiPrinterService sunmiPrinterService) {
                                mSunMiPrinterService = sunmiPrinterService;

                                if (null != sunmiPrinterService) {
                                    try {
                                        // Printers are reported only when this status is not 505
                                        // and the serial number is not empty. Otherwise the method
                                        // returns without calling the search callback.
                                        int printerStatus = sunmiPrinterService.updatePrinterState();
                                        if (printerStatus == 505) {
                                            return;
                                        }

                                        String printerSerialNo = sunmiPrinterService.getPrinterSerialNo();
                                        if (TextUtils.isEmpty(printerSerialNo)) {
                                            return;
                                        }

                                        USBSunMiPrinter sunMiPrinter = getUsbSunMiPrinter();

                                        LinkedList<AbstractPrinter> printers = new LinkedList<>();
                                        printers.add(sunMiPrinter);

                                        printerSearchCallback.callback(printers);
                                    } catch (RemoteException e) {
                                        e.printStackTrace();
                                    }

                                }
                            }

                            @Override
                            protected void onDisconnected() {
                            }
                        });
            } catch (InnerPrinterException e) {
                // A failed bind is only printed; the search then runs out its timeout and reports
                // an empty list.
                e.printStackTrace();
            }
        }

        @NotNull
        private USBSunMiPrinter getUsbSunMiPrinter() {
            // Every search builds a new printer object with the same fixed name, path, type and
            // built-in flag. The id is generated after these fields are set.
            USBSunMiPrinter sunMiPrinter = new USBSunMiPrinter();
            sunMiPrinter.setPrinterName("SUNMIPrinter");
            sunMiPrinter.setPrinterConnectType(PrinterConnectType.USB);
            sunMiPrinter.setUsbPath("SUNMI");
            sunMiPrinter.setBuiltInPrinter(true);
            sunMiPrinter.setPrinterModelType(PrinterModelType.SUNMIPRINTER);
            sunMiPrinter.generatePrinterId();
            return sunMiPrinter;
        }
    }
}
