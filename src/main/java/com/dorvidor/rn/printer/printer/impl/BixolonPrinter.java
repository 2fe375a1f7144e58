/*
 * Serves as the base for label printers driven through one static ServiceManager, with bitmap
 * output on 25 paper width. Print tasks run on a single-thread executor under a time limit and
 * report timeout or error through a callback. ensurePrinterConnected runs a connection task and
 * then polls until the link is up. SearchHelper creates the ServiceManager on its own looper
 * thread, gathers network printers from messages that MyHandler receives there, and gathers USB
 * printers from UsbManager, merging both sets within 5 seconds. sendDataToPrinter turns a bitmap
 * into a raw image command followed by a print command.
 */
package com.dorvidor.rn.printer.printer.impl;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bixolon.labelprinter.BixolonLabelPrinter;
import com.bixolon.labelprinter.print.BitmapManager;
import com.bixolon.labelprinter.service.ServiceManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorvidor.eposprinter.utils.PosPrinterDev;
import com.dorvidor.rn.printer.printer.AbstractPrinter;
import com.dorvidor.rn.printer.printer.PrinterModelType;
import com.dorvidor.rn.printer.printer.PrinterOutputType;
import com.dorvidor.rn.printer.printer.PrinterPaperWidth;
import com.dorvidor.rn.printer.printer.callback.ICallback;
import com.dorvidor.rn.printer.printer.callback.IPrinterSearchCallback;
import com.dorvidor.rn.printer.printer.callback.ITaskCallback;
import com.dorvidor.rn.printer.printer.callback.ITimeoutCallback;
import com.dorvidor.rn.printer.printer.impl.helper.AbstractSearchHelper;
import com.dorvidor.rn.printer.printer.model.PrinterTask;
import com.dorvidor.rn.printer.util.CountDownLatchUtil;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.jetbrains.annotations.NotNull;

import timber.log.Timber;

public abstract class BixolonPrinter extends AbstractPrinter {

    private static final String TAG = "BixolonPrinter";
    /**
     * Static and shared by every instance and by SearchHelper. Only initServiceManager creates it,
     * so disconnect() and the send methods need a search to have run first.
     */
    @SuppressLint("StaticFieldLeak")
    public static ServiceManager mServiceManager;
    /**
     * CountDownTimer needs a looper thread, so ensurePrinterConnected starts its timer through
     * this main-thread handler.
     */
    protected Handler mMainHandler = new Handler(Looper.getMainLooper());

    protected ExecutorService timeoutCallbackExecutor;

    public BixolonPrinter() {
        super();
        this.printerModelType = PrinterModelType.BIXOLON;
        this.printerPaperWidth = PrinterPaperWidth.Print25;
        this.printerOutputType = PrinterOutputType.Bitmap;

        // A single thread, so print tasks run one at a time in submission order. The thread ends
        // when idle, so a printer that is dropped keeps none.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        executor.allowCoreThreadTimeOut(true);
        this.timeoutCallbackExecutor = executor;
        this.isLabelPrinter = true;
        this.isBuiltInPrinter = false;
    }

    @Override
    protected void innerBuzz(Context context, PrinterTask printerTask, ITaskCallback callback) {
        resolveSuccessCallback(context, printerTask, callback);
    }

    @Override
    public void disconnect() {
        mServiceManager.disconnect();
    }

    /**
     * Blocks the calling thread for at most the timeout. A TimeoutException sets isTimeout;
     * anything else, including an exception the task throws (wrapped by get), sets hasError. The
     * finally block calls the callback exactly once. The future is not cancelled on timeout, so
     * the task keeps running and the next task queues behind it on the single thread.
     */
    protected void executeTaskByTimeoutCallback(int timeout, TimeUnit timeUnit, Callable<String> task, ITimeoutCallback callback) {
        boolean isTimeout = false;
        boolean hasError = false;
        try {
            timeoutCallbackExecutor.submit(task).get(timeout, timeUnit);
        } catch (TimeoutException e) {
            e.printStackTrace();
            isTimeout = true;
        } catch (Exception e) {
            e.printStackTrace();
            hasError = true;
        } finally {
            callback.callback(isTimeout, hasError);
        }
    }

    /**
     * Returns true at once when already connected. Otherwise it runs connectionTask on the calling
     * thread and, if that did not connect, waits for the polling timer. On the main thread, the
     * posted timer cannot start until await gives up after 4000 ms.
     */
    protected boolean ensurePrinterConnected(Runnable connectionTask) {
        // Use a countdown latch to wait for the connection to succeed.
        if (mServiceManager.isConnected()) {
            Timber.d("Bixolon is connected already");
            return true;
        }

        CountDownLatch countDownLatch = new CountDownLatch(1);
        connectionTask.run();

        if (!mServiceManager.isConnected()) {

            // Poll the connection state on the main thread until connected or the timer finishes.
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Ticks every 200 ms for 3500 ms, and the 4000 ms await leaves room beyond
                    // that. For example, a connection that comes up at 1.1 s is seen at the 1.2 s
                    // tick, which releases the latch early.
                    new CountDownTimer(3500L, 200L) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            if (mServiceManager.isConnected()) {
                                countDownLatch.countDown();
                                this.cancel();
                            }
                        }

                        @Override
                        public void onFinish() {
                            countDownLatch.countDown();
                        }
                    }.start();
                }
            });

            try {
                countDownLatch.await(4000L, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // The state is read again after the wait, so a link that comes up just after the timer
            // ends still counts.
            return mServiceManager.isConnected();
        }
        return true;
    }

    /**
     * Its static fields are shared by all helpers, and the constructor clears the list and the
     * latch.
     */
    public static class SearchHelper extends AbstractSearchHelper {
        /**
         * Written by MyHandler on the looper thread and read by the LAN search callback; volatile
         * makes the new list visible across those threads.
         */
        private static volatile LinkedList<AbstractPrinter> bixolonPrinterList;
        private static final byte[] initLock = new byte[0];
        /**
         * Created anew for each LAN search and released by MyHandler on any message.
         */
        private static volatile CountDownLatch countDownLatch;
        private Context ctx;

        public SearchHelper(Context ctx) {
            super();
            this.ctx = ctx;
            countDownLatch = null;
            bixolonPrinterList = null;
        }

        @Override
        protected void search(IPrinterSearchCallback callback) {
            LinkedList<AbstractPrinter> resultPrinters = new LinkedList<>();
            CountDownLatch searchCountDownLatch = new CountDownLatch(2);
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
            try {
                searchCountDownLatch.await(5000L, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                callback.callback(resultPrinters);
            }

        }

        @Override
        protected void searchUSBPrinters(IPrinterSearchCallback callback) {
            initServiceManager(new ICallback() {
                @Override
                public void callback() {
                    List<AbstractPrinter> result = new LinkedList<>();
                    try {
                        List<UsbDevice> usbDeviceList = getUsbDeviceList(ctx);
                        if (!usbDeviceList.isEmpty()) {
                            UsbManager usbManager = (UsbManager) ctx.getSystemService(Context.USB_SERVICE);
                            for (UsbDevice usbDevice : usbDeviceList) {
                                if (!usbManager.hasPermission(usbDevice)) {
                                    // The action string matches USBConnection's permission action,
                                    // so a receiver that USBConnection has registered also handles
                                    // this answer.
                                    usbManager.requestPermission(usbDevice, PendingIntent.getBroadcast(ctx, 0, new Intent("net.xprinter.xprintersdk.USB_PERMISSION"),
                                            Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0));
                                    Timber.d("Device " + usbDevice.getDeviceName() + " didn't have permission");
                                }
                                if (PosPrinterDev.CheckBixolonVid(usbDevice)) {
                                    USBBixolonPrinter printer = new USBBixolonPrinter();
                                    printer.setUsbPath(usbDevice.getDeviceName());
                                    printer.setUsbVendorId(usbDevice.getVendorId());
                                    printer.setPrinterName(usbDevice.getProductName());
                                    printer.setUsbDevice(usbDevice);
                                    result.add(printer);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        callback.callback(result);
                    }
                }
            });
        }

        @Override
        protected void searchLANPrinters(IPrinterSearchCallback callback) {
            initServiceManager(new ICallback() {
                @Override
                public void callback() {
                    if (null == mServiceManager) {
                        callback.callback(null);
                    } else {
                        countDownLatch = new CountDownLatch(1);
                        mServiceManager.findNetworkPrinters(5000);
                        CountDownLatchUtil.await(countDownLatch, 10L * 1000L, TimeUnit.MILLISECONDS, new CountDownLatchUtil.IAwaitCallback() {
                                    @Override
                                    public void callback(boolean fromFinish, boolean isTimeout) {
                                        if (!isTimeout && fromFinish) {
                                            callback.callback(bixolonPrinterList);
                                        } else {
                                            callback.callback(null);
                                        }
                                    }
                                }
                        );
                    }
                }
            });
        }

        /**
         * The null check is repeated under initLock, so only one manager is created. The callback
         * runs after the 5 s wait whether or not the thread finished, so it may still see a null
         * manager, which searchLANPrinters checks for.
         */
        private void initServiceManager(ICallback callback) {
            if (null == mServiceManager) {
                synchronized (initLock) {
                    // Another helper may have created it while this one waited for the lock.
                    if (null != mServiceManager) {
                        callback.callback();
                        return;
                    }
                    final CountDownLatch localCountDownLatch = new CountDownLatch(1);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // A new thread has no looper until prepare(), and the Handler and
                            // ServiceManager both bind to it. This is why MyHandler's messages are
                            // handled on this thread.
                            Looper.prepare();
                            MyHandler handler = new MyHandler(Looper.myLooper());
                            mServiceManager = new ServiceManager(ctx, handler, Looper.myLooper());
                            // Released before the loop, which runs for as long as the manager.
                            localCountDownLatch.countDown();
                            // loop() does not return here, so the thread lives for as long as the
                            // manager uses its looper.
                            Looper.loop();
                        }
                    }).start();
                    CountDownLatchUtil.await(localCountDownLatch, 5 * 1000L, TimeUnit.MILLISECONDS, new CountDownLatchUtil.IAwaitCallback() {
                        @Override
                        public void callback(boolean isFinished, boolean isTimeout) {
                            callback.callback();
                        }
                    });
                }
            } else {
                callback.callback();
            }
        }


        @NotNull
        private List<UsbDevice> getUsbDeviceList(Context context) {
            List<UsbDevice> usbDeviceList = new ArrayList<>();
            UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
            for (UsbDevice usbDevice : usbManager.getDeviceList().values()) {
                for (int i = 0; i < usbDevice.getInterfaceCount(); i++) {
                    if (usbDevice.getInterface(i).getInterfaceClass() == UsbConstants.USB_CLASS_PRINTER && usbDevice.getInterface(i).getInterfaceSubclass() == 1 && usbDevice.getInterface(i).getInterfaceProtocol() == 2) {
                        usbDeviceList.add(usbDevice);
                        break;
                    }
                }
            }
            return usbDeviceList;
        }

        /**
         * Static, so it holds no helper; it reaches the results only through the static fields.
         */
        static class MyHandler extends Handler {

            MyHandler(Looper looper) {
                super(looper);
            }

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Network printer search response
                    case BixolonLabelPrinter.MESSAGE_NETWORK_DEVICE_SET: {
                        if (msg.obj != null) {

                            Gson gson = new Gson();
                            // The message object is parsed as a JSON array of address strings.
                            // Each address becomes a LAN printer on the fixed port, in a new list
                            // that replaces the previous one. A message without an object leaves
                            // the earlier list, or null, in place.
                            List<String> printerList = gson.fromJson(msg.obj.toString(), new TypeToken<List<String>>() {
                            }.getType());

                            bixolonPrinterList = new LinkedList<>();
                            for (String printerIp : printerList) {
                                LANBixolonPrinter bixolonPrinter = new LANBixolonPrinter();
                                bixolonPrinter.setPrinterName("LABEL: " + printerIp);
                                bixolonPrinter.setLanIp(printerIp);
                                bixolonPrinter.setLanPort(LANBixolonPrinter.BIXOLON_LAN_PORT);
                                bixolonPrinterList.add(bixolonPrinter);
                            }
                        }
                        if (null != countDownLatch) {
                            countDownLatch.countDown();
                        }
                        break;
                    }
                    // Any other message also releases the latch, so a LAN search can end before
                    // the device list arrives and then report a stale or null list.
                    default: {
                        if (null != countDownLatch) {
                            countDownLatch.countDown();
                        }
                        break;
                    }
                }
            }
        }

    }

    /**
     * Only the two listed orientation constants produce a command, "SO" followed by the constant
     * as a character. Any other value sends nothing.
     */
    protected void setOrientation(ServiceManager mServiceManager, final int orientationType) {
        if (orientationType == BixolonLabelPrinter.ORIENTATION_TOP_TO_BOTTOM || orientationType == BixolonLabelPrinter.ORIENTATION_BOTTOM_TO_TOP) {
            StringBuilder sb = new StringBuilder();
            sb.append("SO");
            sb.append(Character.toChars(orientationType));
            mServiceManager.executeCommand(sb.toString(), false);
        }
    }

    /**
     * Wraps sendDataToPrinter for executeTaskByTimeoutCallback. The empty string is unused, and an
     * exception reaches get() and is reported as an error.
     */
    protected Callable<String> createExecutePrintTask(final Bitmap bitmap) {
        return new Callable<String>() {

            @Override
            public String call() throws Exception {
                sendDataToPrinter(bitmap);
                return "";
            }
        };
    }

    protected void sendDataToPrinter(Bitmap bitmap) {
        int width = bitmap.getWidth();
        Timber.d("sendDataToPrinter: width: %s", width);
        byte[] data = BitmapManager.bitmap2printerData(bitmap, width, 50, false, false);

        int mCorrectedHeight = BitmapManager.getBitmapHeight(bitmap, width);

        // The line width is rounded up to whole bytes. For example, width 203 gives 25 with
        // remainder 3, so 26; width 400 gives exactly 50.
        int mBytesPerLine;
        if (width % 8 == 0) {
            mBytesPerLine = width / 8;
        } else {
            mBytesPerLine = (width / 8) + 1;
        }

        // Bitmap command: header, bytes per line and height (little endian), then image data
        ByteBuffer byteBuffer = ByteBuffer.allocate(10 + data.length);
        byteBuffer.put("LD".getBytes());
        byteBuffer.put((byte) 0x5a);
        byteBuffer.put((byte) 0x00);
        byteBuffer.put((byte) 0x00);
        byteBuffer.put((byte) 0x00);
        byteBuffer.put((byte) (mBytesPerLine % 256));
        byteBuffer.put((byte) (mBytesPerLine / 256));
        byteBuffer.put((byte) (mCorrectedHeight % 256));
        byteBuffer.put((byte) (mCorrectedHeight / 256));
        byteBuffer.put(data);
        // The image command is sent first and the "P1,1" command after it, both through the static
        // manager.
        mServiceManager.executeCommand(byteBuffer.array(), false);
        mServiceManager.executeCommand("P1,1", false);
    }


}
