/*
 * Runs print, drawer and search jobs against two kinds of printer. One kind is USB printers
 * simulated by the UsbPrinterStandIn shadow, which records the bytes sent to each device. The
 * other is the printer with the SUNMI id, whose output reaches the file named by the
 * sunmi.printer.out property. setUp points that property at a fresh temp file and binds the
 * module. plugUsbPrinter adds a device and returns its name, which, prefixed by the printer type,
 * forms the printer id. Some tests call PrintingManager.appendAndDeduplicatePrinters directly to
 * see which printers replace, keep or shut down others. The last ones drive USB permission, a
 * USBConnection and the SunMiPrinter search by hand.
 */
package com.dorvidor.rn.printer;


import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.os.Looper;

import com.dorvidor.rn.printer.connection.IDataGenerator;
import com.dorvidor.rn.printer.printer.AbstractPrinter;
import com.dorvidor.rn.printer.printer.connection.impl.USBConnection;
import com.dorvidor.rn.printer.printer.impl.LANBixolonPrinter;
import com.dorvidor.rn.printer.printer.impl.LANXPrinter;
import com.dorvidor.rn.printer.printer.impl.SunMiPrinter;
import com.dorvidor.rn.printer.printer.impl.USBXPrinter;
import com.dorvidor.standin.UsbPrinterStandIn;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReadableMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static com.dorvidor.rn.printer.PrinterTestSupport.array;
import static com.dorvidor.rn.printer.PrinterTestSupport.await;
import static com.dorvidor.rn.printer.PrinterTestSupport.errCode;
import static com.dorvidor.rn.printer.PrinterTestSupport.isShutDown;
import static com.dorvidor.rn.printer.PrinterTestSupport.plugUsbPrinter;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = UsbPrinterStandIn.class)
public class UsbAndSunmiPrinterJobsTest {
    /**
     * The id the search gives the Sunmi printer. It is fixed, unlike USB ids, which are built from
     * the device name.
     */
    private static final String SUNMI = "SUNMIPRINTER_USB_SUNMI";
    /**
     * The TRANSACTION data that request sends for every receipt job.
     */
    private static final String RECEIPT = "{\"storeName\":\"Corner Cafe\",\"receiptTitle\":\"Receipt\",\"receiptId\":\"R-1\","
            + "\"total\":\"12.50\",\"purchasedItems\":[{\"itemName\":\"Latte\",\"quantity\":2,\"total\":\"9.00\"}]}";
    /**
     * ESC/POS bytes checked at the edges of what a printer receives: INIT at the start of a job,
     * CUT at the end of a receipt, and DRAWER for a drawer job.
     */
    private static final byte[] INIT = {0x1B, 0x40};
    private static final byte[] CUT = {0x1D, 0x56, 0x42, 0x03};
    private static final byte[] DRAWER = {0x1B, 0x70, 0x00, 0x3C, (byte) 0xF0};

    private PrinterTestSupport js;
    private File sunmiOut;

    @Before
    public void setUp() throws Exception {
        // A fresh file for each test, so the Sunmi test reads only its own job's bytes.
        sunmiOut = File.createTempFile("sunmi", ".bin");
        System.setProperty("sunmi.printer.out", sunmiOut.getPath());
        js = new PrinterTestSupport();
        js.bind();
    }

    private void search() throws Exception {
        PromiseImpl search = new PromiseImpl();
        js.module.searchPrinters(search);
        assertEquals(0, errCode(await(search)));
    }

    @SuppressWarnings("unchecked")
    private List<String> lastListedIds() {
        Object[] last;
        synchronized (js.events) {
            last = js.events.get(js.events.size() - 1);
        }
        assertEquals("update_printer_list", last[0]);
        List<String> ids = new ArrayList<>();
        for (Object p : (List<Object>) ((ReadableMap) last[1]).toHashMap().get("printers")) {
            ids.add((String) ((Map<String, Object>) p).get("printerId"));
        }
        return ids;
    }

    private Map<String, Object> request(String printerId, boolean receipt) throws Exception {
        PromiseImpl promise = new PromiseImpl();
        if (receipt) {
            js.module.requestPrinting(array("[{\"printerId\":\"" + printerId + "\",\"businessType\":\"TRANSACTION\",\"data\":" + RECEIPT + "}]"), promise);
        } else {
            js.module.openCashDrawer(array("[{\"printerId\":\"" + printerId + "\"}]"), promise);
        }
        return await(promise);
    }

    @Test
    public void searchListsUsbAndSunmiPrintersWithStableIds() throws Exception {
        // Two USB printers plus the Sunmi one make three listed ids.
        String xprinter = "XPRINTER_USB_" + plugUsbPrinter(0x0416, 0x5011, "XP-80C");
        String bixolon = "BIXOLON_USB_" + plugUsbPrinter(0x1504, 0x0006, "SLP-DX220");
        search();
        assertTrue(js.events.size() >= 5);
        List<String> ids = lastListedIds();
        assertEquals(3, ids.size());
        assertTrue(ids.containsAll(Arrays.asList(xprinter, bixolon, SUNMI)));

        // A second search must list the same ids again, so the ids do not change between searches.
        js.events.clear();
        search();
        assertTrue(lastListedIds().containsAll(ids));
    }

    @Test
    public void receiptAndDrawerReachTheUsbXPrinter() throws Exception {
        String device = plugUsbPrinter(0x0416, 0x5011, "XP-80C");
        search();
        // The receipt's bytes start with INIT, then a GS v raster command (0x1D 0x76), and end
        // with CUT.
        assertEquals(0, errCode(request("XPRINTER_USB_" + device, true)));
        byte[] sent = UsbPrinterStandIn.received(device);
        assertArrayEquals(INIT, Arrays.copyOf(sent, 2));
        assertEquals(0x1D, sent[2]);
        assertEquals(0x76, sent[3]);
        assertArrayEquals(CUT, Arrays.copyOfRange(sent, sent.length - 4, sent.length));

        // Only the tail is checked after the drawer request: its last five bytes must be DRAWER.
        assertEquals(0, errCode(request("XPRINTER_USB_" + device, false)));
        sent = UsbPrinterStandIn.received(device);
        assertArrayEquals(DRAWER, Arrays.copyOfRange(sent, sent.length - 5, sent.length));
    }

    @Test
    public void receiptAndDrawerReachTheSunmiPrinter() throws Exception {
        search();
        assertEquals(0, errCode(request(SUNMI, true)));
        // The Sunmi job's bytes are read back from the temp file set in setUp.
        byte[] sent = Files.readAllBytes(sunmiOut.toPath());
        assertArrayEquals(INIT, Arrays.copyOf(sent, 2));
        assertArrayEquals(CUT, Arrays.copyOfRange(sent, sent.length - 4, sent.length));

        ShadowLog.clear();
        assertEquals(0, errCode(request(SUNMI, false)));
        // once for any drawer request while the service is bound, once for the Sunmi printer's own task
        assertEquals(2, ShadowLog.getLogsForTag("SunmiPrinter").size());
    }

    @Test
    public void aLanLabelPrinterReplacesAnXPrinterOnTheSameAddress() {
        PrintingManager manager = PrintingManager.getInstance(RuntimeEnvironment.getApplication());
        manager.getPrinterMap().clear();
        AbstractPrinter xprinter = lan(new LANXPrinter(), 9100);
        AbstractPrinter label = lan(new LANBixolonPrinter(), 9100);
        AbstractPrinter otherPort = lan(new LANXPrinter(), 9101);

        manager.appendAndDeduplicatePrinters(Arrays.asList(xprinter, otherPort));
        manager.appendAndDeduplicatePrinters(Arrays.asList(label));
        manager.appendAndDeduplicatePrinters(Arrays.asList(lan(new LANXPrinter(), 9100)));

        assertEquals(2, manager.getPrinterMap().size());
        assertSame(label, manager.getPrinter(label.getPrinterId()));
        assertSame(otherPort, manager.getPrinter(otherPort.getPrinterId()));
    }

    @Test
    public void printersLeavingTheListAreShutDownAndKeptOnesAreNot() {
        PrintingManager manager = PrintingManager.getInstance(RuntimeEnvironment.getApplication());
        manager.getPrinterMap().clear();
        AbstractPrinter xprinter = lan(new LANXPrinter(), 9100);
        AbstractPrinter label = lan(new LANBixolonPrinter(), 9100);
        manager.appendAndDeduplicatePrinters(Arrays.asList(xprinter));
        manager.appendAndDeduplicatePrinters(Arrays.asList(label));
        // The third list holds a new LANXPrinter on 9100 beside label. xprinter, replaced at the
        // second call, has been shut down; label, kept throughout, has not.
        manager.appendAndDeduplicatePrinters(Arrays.asList(lan(new LANXPrinter(), 9100), label));
        assertTrue(isShutDown(xprinter));
        assertFalse(isShutDown(label));

        // Two printers on the same USB path get the same id. The later one takes the map entry and
        // the earlier one is shut down.
        AbstractPrinter usb = new USBXPrinter();
        usb.setUsbPath("/dev/bus/usb/001/46");
        AbstractPrinter refound = new USBXPrinter();
        refound.setUsbPath("/dev/bus/usb/001/46");
        manager.appendAndDeduplicatePrinters(Arrays.asList(usb));
        manager.appendAndDeduplicatePrinters(Arrays.asList(refound));
        assertTrue(isShutDown(usb));
        assertSame(refound, manager.getPrinter(usb.getPrinterId()));
        assertFalse(isShutDown(refound));
    }

    @Test
    public void aUsbPrinterWithoutPermissionWaitsForItsOwnAnswer() throws Exception {
        String device = plugUsbPrinter(0x067B, 0x5011, "XP-80C");
        String other = plugUsbPrinter(0x0483, 0x5011, "XP-58");
        Application app = RuntimeEnvironment.getApplication();
        UsbManager usbManager = (UsbManager) app.getSystemService(Context.USB_SERVICE);
        // Permission for device is revoked before the search.
        shadowOf(usbManager).revokePermission(usbManager.getDeviceList().get(device), app.getPackageName());
        search();
        // Both drawer requests report 10617 in their per-job entry, yet only one permission
        // receiver is registered, although two requests asked.
        assertEquals(10617, errCode(drawerResult(request("XPRINTER_USB_" + device, false))));
        assertEquals(10617, errCode(drawerResult(request("XPRINTER_USB_" + device, false))));
        assertEquals(1, permissionReceivers(app));

        // the answer for the other printer reaches the receiver; this printer's device stays its own
        app.sendBroadcast(new Intent("net.xprinter.xprintersdk.USB_PERMISSION")
                .putExtra(UsbManager.EXTRA_DEVICE, usbManager.getDeviceList().get(other))
                .putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true));
        // Idling the main looper delivers the broadcast. An answer about the other device still
        // removes the receiver, while this device stays without permission.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, permissionReceivers(app));
        // Granting this device permission directly lets the next drawer job through: this device
        // gets exactly DRAWER and the other device gets nothing.
        shadowOf(usbManager).addOrUpdateUsbDevice(usbManager.getDeviceList().get(device), true);
        assertEquals(0, errCode(request("XPRINTER_USB_" + device, false)));
        assertArrayEquals(DRAWER, UsbPrinterStandIn.received(device));
        assertEquals(0, UsbPrinterStandIn.received(other).length);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> drawerResult(Map<String, Object> result) {
        return ((List<Map<String, Object>>) result.get("data")).get(0);
    }

    /**
     * Counts the registered receivers that listen for the USB permission action.
     */
    private static int permissionReceivers(Application app) {
        int count = 0;
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.getIntentFilter().hasAction("net.xprinter.xprintersdk.USB_PERMISSION")) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void aGeneratorWithNoDataLeavesTheOthersToPrint() throws Exception {
        String device = plugUsbPrinter(0x1CBE, 0x5011, "XP-80C");
        // The connection is made by hand, without the module. The first generator yields null and
        // the second yields the CUT bytes. Neither the timeout flag nor the exception flag is
        // raised, and only CUT reaches the device.
        USBConnection connection = new USBConnection(device, RuntimeEnvironment.getApplication());
        connection.connect();
        // An array, so that the lambda can write the flags: [0] is timeout, [1] is exception.
        boolean[] failed = new boolean[2];
        connection.sendDataByGenerator(Arrays.<IDataGenerator>asList(() -> null, () -> Arrays.asList(CUT)),
                (timeout, exception) -> {
                    failed[0] = timeout;
                    failed[1] = exception;
                });
        assertArrayEquals(new boolean[]{false, false}, failed);
        assertArrayEquals(CUT, UsbPrinterStandIn.received(device));
    }

    @Test
    public void aLateSunmiReplyLeavesTheHandedListAlone() throws Exception {
        List<List<AbstractPrinter>> handed = new ArrayList<>();
        CountDownLatch searched = new CountDownLatch(1);
        // searchUSB hands over its list once the search's own wait ends. The latch allows up to 30
        // s for that.
        new SunMiPrinter.SearchHelper(RuntimeEnvironment.getApplication()).searchUSB(printers -> {
            handed.add(printers);
            searched.countDown();
        });
        // the service answers on the main thread, which runs only after the search's wait is over
        assertTrue(searched.await(30, TimeUnit.SECONDS));
        // Running the main looper delivers the service's late reply. The list already handed over
        // must stay empty.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, handed.get(0).size());
    }

    /**
     * Puts the printer on loopback at the given port and returns the same object, so lists can be
     * built inline.
     */
    private static AbstractPrinter lan(AbstractPrinter printer, int port) {
        printer.setLanIp("127.0.0.1");
        printer.setLanPort(port);
        return printer;
    }
}
