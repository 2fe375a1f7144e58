// Stand-in for Sunmi's printer library (com.sunmi.peripheral.printer): binds the built-in printer service. The
// printer here is an in-process device: it is ready, has a serial number, appends every raw byte it is sent to
// a file (system property sunmi.printer.out, else sunmi-printer.bin in the app's files folder) and logs each
// drawer opening. As with the real service, onConnected arrives on the main thread.
package com.sunmi.peripheral.printer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class InnerPrinterManager {
    private static final InnerPrinterManager instance = new InnerPrinterManager();

    private BuiltInPrinter printer;

    public static InnerPrinterManager getInstance() {
        return instance;
    }

    public synchronized boolean bindService(Context context, final InnerPrinterCallback callback) throws InnerPrinterException {
        if (context == null || callback == null) {
            throw new InnerPrinterException("context and callback must not be null");
        }
        String out = System.getProperty("sunmi.printer.out");
        File file = out != null ? new File(out) : new File(context.getFilesDir(), "sunmi-printer.bin");
        if (printer == null) {
            printer = new BuiltInPrinter(file);
        } else {
            printer.setOut(file);
        }
        final BuiltInPrinter service = printer;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onConnected(service);
            }
        });
        return true;
    }

    private static class BuiltInPrinter implements SunmiPrinterService {
        private static final String TAG = "SunmiPrinter";
        private static final int PRINTER_NORMAL = 1;

        private File out;
        private int drawerOpenings;

        BuiltInPrinter(File out) {
            setOut(out);
        }

        /** Where the printed bytes go; a new place starts empty. */
        synchronized void setOut(File file) {
            if (!file.equals(out)) {
                out = file;
                out.delete();
            }
        }

        @Override
        public int updatePrinterState() {
            return PRINTER_NORMAL;
        }

        @Override
        public String getPrinterSerialNo() {
            return "SUNMI-INNER-0001";
        }

        @Override
        public synchronized void sendRAWData(byte[] data, InnerResultCallback callback) {
            // Write errors are only logged and the callback is never called, unlike Sunmi's
            // service, which reports results through it.
            try (FileOutputStream fos = new FileOutputStream(out, true)) {
                fos.write(data);
            } catch (IOException e) {
                Log.e(TAG, "cannot save printer data", e);
            }
        }

        @Override
        public synchronized void openDrawer(InnerResultCallback callback) {
            drawerOpenings++;
            Log.i(TAG, "drawer opened (" + drawerOpenings + ")");
        }
    }
}
