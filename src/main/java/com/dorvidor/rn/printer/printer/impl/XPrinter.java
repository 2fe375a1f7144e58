/*
 * Runs print, cash-drawer and buzz jobs on a printer whose transport a subclass supplies through
 * ensureConnection, and finds such printers over USB and the local network. Each job first calls
 * ensureConnection and opens the connection if it is closed. It then sends its bytes and turns the
 * send result into an error code or a success through resolveCallback or resolveSuccessCallback.
 * Printing sends the task's bitmap buffer generators, while the cash drawer and the buzzer each
 * send one fixed command. The nested SearchHelper runs the LAN and USB searches and returns
 * LANXPrinter and USBXPrinter instances.
 */
package com.dorvidor.rn.printer.printer.impl;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;

import com.dorvidor.eposprinter.utils.DataForSendToPrinterPos58;
import com.dorvidor.eposprinter.utils.DataForSendToPrinterPos80;
import com.dorvidor.eposprinter.utils.PosPrinterDev;
import com.dorvidor.rn.printer.connection.IDataGenerator;
import com.dorvidor.rn.printer.printer.AbstractPrinter;
import com.dorvidor.rn.printer.printer.PrinterConnectType;
import com.dorvidor.rn.printer.printer.PrinterModelType;
import com.dorvidor.rn.printer.printer.PrinterOutputType;
import com.dorvidor.rn.printer.printer.PrinterPaperWidth;
import com.dorvidor.rn.printer.printer.ScanningResult;
import com.dorvidor.rn.printer.printer.callback.IPrinterSearchCallback;
import com.dorvidor.rn.printer.printer.callback.ITaskCallback;
import com.dorvidor.rn.printer.printer.callback.ITimeoutCallback;
import com.dorvidor.rn.printer.printer.connection.AbstractPrinterConnection;
import com.dorvidor.rn.printer.printer.impl.helper.AbstractSearchHelper;
import com.dorvidor.rn.printer.printer.interfaces.IScanningResultCallback;
import com.dorvidor.rn.printer.printer.model.PrinterTask;
import com.dorvidor.rn.printer.util.ErrorUtil;
import com.dorvidor.rn.printer.util.PrinterIPScanner;
import com.dorvidor.rn.printer.util.PrinterUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

import timber.log.Timber;

public abstract class XPrinter extends AbstractPrinter {
  /**
   * Assigned by subclasses in ensureConnection; every job method dereferences it right after that
   * call, so ensureConnection must leave it set.
   */
  protected AbstractPrinterConnection connection;
  /**
   * Shared by the three job methods on this instance: each resets it before connecting and sets it
   * only when connect throws.
   */
  protected boolean hasConnectError = false;

  public XPrinter() {
    // BitmapBuffer output is what makes tasks carry the bitmap buffer generators that innerPrint
    // sends.
    printerOutputType = PrinterOutputType.BitmapBuffer;
    printerModelType = PrinterModelType.XPRINTER;
  }

  @Override
  protected void innerPrint(final Context context, final PrinterTask task, final ITaskCallback callback) {
    // Must run before the isOpen check, because the connection is read on the following lines.
    ensureConnection(context);
    hasConnectError = false;
    // Connects only when the connection is closed; a thrown exception is printed and flagged, so
    // the job still ends in a callback instead of throwing.
    try {
      if (!connection.isOpen()) {
        connection.connect();
      }
    } catch (Exception e) {
      hasConnectError = true;
      e.printStackTrace();
    }
    // Both conditions are needed: connect can return without throwing and still leave the
    // connection closed, and either case reports PRINTER_CONNECTION_ERROR.
    if (!hasConnectError && connection.isOpen()) {
      List<IDataGenerator> bitmapBufferGenerators = task.getBitmapBufferGenerators();
      connection.sendDataByGenerator(bitmapBufferGenerators, new ITimeoutCallback() {
        @Override
        public void callback(boolean timeout, boolean exception) {
          // Timeout is tested first, so if both flags are true the timeout code is reported, not
          // the error code.
          if (timeout) {
            resolveCallback(context, task, callback, ErrorUtil.PRINTER_PRINTING_TIMEOUT);
          } else if (exception) {
            resolveCallback(context, task, callback, ErrorUtil.PRINTER_PRINTING_ERROR);
          } else {
            resolveSuccessCallback(context, task, callback);
          }
        }
      });
    } else {
      resolveCallback(context, task, callback, ErrorUtil.PRINTER_CONNECTION_ERROR);
    }
  }

  @Override
  protected void innerOpenCashDrawer(final Context context, final PrinterTask task, final ITaskCallback callback) {
    ensureConnection(context);
    hasConnectError = false;
    try {
      if (!connection.isOpen()) {
        connection.connect();
      }
    } catch (Exception e) {
      hasConnectError = true;
      e.printStackTrace();
    }
    if (!hasConnectError && connection.isOpen()) {
      List<byte[]> list = new LinkedList<byte[]>();
      int m, n1, n2;
      // The three values go unchanged into creatCashboxContorlPulse, which builds the single
      // command in the list.
      m = 0;
      n1 = 60;
      n2 = 240;
      list.add(DataForSendToPrinterPos58.creatCashboxContorlPulse(m, n1, n2));
      connection.sendData(list, new ITimeoutCallback() {
        @Override
        public void callback(boolean timeout, boolean exception) {
          if (timeout) {
            resolveCallback(context, task, callback, ErrorUtil.CASH_DRAWER_TIMEOUT);
          } else if (exception) {
            resolveCallback(context, task, callback, ErrorUtil.CASH_DRAWER_ERROR);
          } else {
            resolveSuccessCallback(context, task, callback);
          }
        }
      });
    } else {
      resolveCallback(context, task, callback, ErrorUtil.PRINTER_CONNECTION_ERROR);
    }
  }

  @Override
  protected void innerBuzz(final Context context, final PrinterTask task, final ITaskCallback callback) {
    // Opens the connection as print and cash drawer do (10617 when it can't); send failures come
    // back through the callback as 10619 or 10620.
    ensureConnection(context);
    hasConnectError = false;
    try {
      if (!connection.isOpen()) {
        connection.connect();
      }
    } catch (Exception e) {
      hasConnectError = true;
      e.printStackTrace();
    }
    // Returns early instead of branching, but the outcome matches the other jobs: no send happens
    // without an open connection.
    if (hasConnectError || !connection.isOpen()) {
      resolveCallback(context, task, callback, ErrorUtil.PRINTER_CONNECTION_ERROR);
      return;
    }
    int n1 = 1;
    int n2 = 8;
    List<byte[]> list = new LinkedList<byte[]>();
    // The command comes from the 80 mm helper class whatever paper width this printer has.
    list.add(DataForSendToPrinterPos80.printerOrderBuzzingHint(n1, n2));
    connection.sendData(list, new ITimeoutCallback() {
      @Override
      public void callback(boolean timeout, boolean exception) {
        if (timeout) {
          resolveCallback(context, task, callback, ErrorUtil.BUZZ_TIMEOUT);
        } else if (exception) {
          resolveCallback(context, task, callback, ErrorUtil.BUZZ_ERROR);
        } else {
          resolveSuccessCallback(context, task, callback);
        }
      }
    });
  }

  @Override
  public void disconnect() {
    // If no job has run yet, connection may still be null; that exception, like any other from
    // disconnect, is caught and only printed.
    try {
      connection.disconnect();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Called with the job's context at the start of every job; it must create or reuse the
   * connection and store it in the connection field.
   */
  protected abstract void ensureConnection(Context context);

  public static class SearchHelper extends AbstractSearchHelper {
    /**
     * Used to get the USB service and to build the IP scanner.
     */
    private Context ctx;

    public SearchHelper(Context ctx) {
      this.ctx = ctx;
    }

    @Override
    protected void search(final IPrinterSearchCallback callback) {
      // Filled by both search callbacks; both searches are called directly on this thread, so the
      // list is never written from two threads at once.
      final List<AbstractPrinter> resultPrinters = new LinkedList<>();
      // One count per search. The implementations below call back in finally before they return,
      // so by the time await runs the count is already zero.
      final CountDownLatch searchCountDownLatch = new CountDownLatch(2);
      searchLANPrinters(new IPrinterSearchCallback() {
        @Override
        public void callback(List<AbstractPrinter> printers) {
          if (printers != null && !printers.isEmpty()) {
            resultPrinters.addAll(printers);
          }
          searchCountDownLatch.countDown();
        }
      });
      searchUSBPrinters(new IPrinterSearchCallback() {
        @Override
        public void callback(List<AbstractPrinter> printers) {
          if (printers != null && !printers.isEmpty()) {
            resultPrinters.addAll(printers);
          }
          searchCountDownLatch.countDown();
        }
      });
      // The finally block delivers whatever was collected, even after a timeout or an interrupt.
      try {
        // set a 360s maximus timeout of searching
        searchCountDownLatch.await(6, TimeUnit.MINUTES);
      } catch (InterruptedException e) {
        e.printStackTrace();
      } finally {
        callback.callback(resultPrinters);
      }
    }

    @NotNull
    private List<UsbDevice> getUsbDeviceList(Context context) {
      List<UsbDevice> usbPrinterDevices = new ArrayList<>();
      HashMap<String, UsbDevice> deviceList = ((UsbManager) (context.getSystemService(Context.USB_SERVICE))).getDeviceList();
      Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();

      while (deviceIterator.hasNext()) {
        UsbDevice device = deviceIterator.next();
        for (int i = 0; i < device.getInterfaceCount(); i++) {
          if (device.getInterface(i).getInterfaceClass() == UsbConstants.USB_CLASS_PRINTER &&
            device.getInterface(i).getInterfaceSubclass() == 1 &&
            PosPrinterDev.CheckUsbVid(device)) {
            usbPrinterDevices.add(device);
            break;
          }
        }
      }
      return usbPrinterDevices;
    }

    @Override
    protected void searchUSBPrinters(IPrinterSearchCallback callback) {
      List<AbstractPrinter> usbPrinterList = new LinkedList<>();
      try {
        // Any exception here is caught, and the finally block still returns whatever printers were
        // built before it.
        List<UsbDevice> printerInfos = getUsbDeviceList(ctx);
        if (!printerInfos.isEmpty()) {
          UsbManager usbManager = (UsbManager) ctx.getSystemService(Context.USB_SERVICE);
          for (UsbDevice usbPrinterDevice : printerInfos) {
            // The permission request is asynchronous and the code does not wait for it, so a
            // device without permission is still listed.
            if (!usbManager.hasPermission(usbPrinterDevice)) {
              usbManager.requestPermission(usbPrinterDevice,
                PendingIntent.getBroadcast(ctx, 0, new Intent("net.xprinter.xprintersdk.USB_PERMISSION"),
                  Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0));
              Timber.d("Device " + usbPrinterDevice.getDeviceName() + " didn't have permission");
            }
            if (PosPrinterDev.CheckUsbVid(usbPrinterDevice)) {
              XPrinter printer = new USBXPrinter();
              printer.setPrinterConnectType(PrinterConnectType.USB);
              printer.setUsbPath(usbPrinterDevice.getDeviceName());
              if (PrinterUtil.isBuiltInPrinter(usbPrinterDevice.getProductName())) {
                printer.setBuiltInPrinter(true);
              }
              // Vendor id 10473 selects 58 mm paper; every other vendor id falls to 80 mm.
              if (usbPrinterDevice.getVendorId() == 10473) {
                printer.setPrinterPaperWidth(PrinterPaperWidth.Print58);
              } else {
                printer.setPrinterPaperWidth(PrinterPaperWidth.Print80);
              }
              printer.setUsbVendorId(usbPrinterDevice.getVendorId());
              printer.setPrinterName(usbPrinterDevice.getProductName());
              printer.setUsbDevice(usbPrinterDevice);
              printer.setPrinterModelType(PrinterModelType.XPRINTER);
              usbPrinterList.add(printer);
            }
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        callback.callback(usbPrinterList);
      }
    }

    @Override
    protected void searchLANPrinters(IPrinterSearchCallback callback) {
      List<AbstractPrinter> networkingPrinterList = new LinkedList<>();
      try {
        // Scans for hosts answering on port 9100, which is also the port set on each printer
        // below.
        PrinterIPScanner scanner = new PrinterIPScanner(ctx, 9100);
        final List<ScanningResult> scanningResults = new LinkedList<>();
        long start = System.currentTimeMillis();
        // Released by the single consumeResults call, and await gives up after five minutes.
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        scanner.scanningHosts(new IScanningResultCallback() {
          @Override
          public void consumeResults(List<ScanningResult> results) {
            // A null result list still counts down, so await returns at once instead of waiting
            // out the timeout.
            if (results != null) {
              for (ScanningResult result : results) {
                // Each result is copied into a new ScanningResult holding only its IP and port.
                scanningResults.add(new ScanningResult(result.getIp(), result.getPort()));
                Timber.d("Scanning result is %s:%d", result.getIp(), result.getPort());
              }
            }
            countDownLatch.countDown();
          }
        });
        // set a 300s maximus timeout of scanning
        countDownLatch.await(5, TimeUnit.MINUTES);
        Timber.d("cost totoal: %d", System.currentTimeMillis() - start);
        for (ScanningResult scanningHostIp : scanningResults) {
          Timber.d("Networking printer host is %s.", scanningHostIp.getIp());
          XPrinter printer = new LANXPrinter();
          // The name is "LAN: " followed by the host IP, and the port is fixed at 9100 whatever
          // port the scan reported.
          printer.setPrinterName("LAN: "+scanningHostIp.getIp());
          printer.setLanIp(scanningHostIp.getIp());
          printer.setLanPort(9100);
          printer.setPrinterConnectType(PrinterConnectType.LAN);
          printer.setPrinterModelType(PrinterModelType.XPRINTER);
          networkingPrinterList.add(printer);
        }
      } catch (InterruptedException e) {
        e.printStackTrace();
      } finally {
        callback.callback(networkingPrinterList);
      }
    }
  }
}
