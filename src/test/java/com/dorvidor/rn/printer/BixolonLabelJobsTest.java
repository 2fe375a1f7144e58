/*
 * Prints one kitchen ticket on label printers reached over LAN and over USB and checks the byte
 * stream each receives. Each print test binds the printer service, runs a search, sends one
 * requestPrinting job and parses the stream into labels. Two items with quantities 2 and 1, plus
 * the note, give four labels. Two more tests check the label printer threads. Concurrent first
 * searches must create one label service without waiting out a timeout, and a USB printer's
 * timeout thread must end once idle.
 */
package com.dorvidor.rn.printer;

import static com.dorvidor.rn.printer.PrinterTestSupport.array;
import static com.dorvidor.rn.printer.PrinterTestSupport.await;
import static com.dorvidor.rn.printer.PrinterTestSupport.errCode;
import static com.dorvidor.rn.printer.PrinterTestSupport.plugUsbPrinter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dorvidor.rn.printer.printer.AbstractPrinter;
import com.dorvidor.rn.printer.printer.impl.BixolonPrinter;
import com.dorvidor.rn.printer.printer.impl.LANBixolonPrinter;
import com.dorvidor.standin.LanPrinterStandIn;
import com.dorvidor.standin.UsbPrinterStandIn;
import com.facebook.react.bridge.PromiseImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

/** Kitchen tickets on Bixolon label printers: one 250-dot label per item unit and one for the note. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = UsbPrinterStandIn.class)
public class BixolonLabelJobsTest {
    /**
     * The text starts mid-object: print() prepends the opening bracket and the printerId, and the
     * two together form a one-job JSON array.
     */
    private static final String TICKET = "\"businessType\":\"KITCHEN_TICKET\",\"data\":{\"orderNumber\":\"A-17\",\"note\":\"No peanuts\","
            + "\"purchasedItems\":[{\"title\":\"Nasi Lemak\",\"quantity\":2},{\"title\":\"Teh Tarik\",\"quantity\":1}]}}]";

    /**
     * Every print test first needs the bound service and a search that settles with errCode 0.
     */
    private PrinterTestSupport searched() throws InterruptedException {
        PrinterTestSupport js = new PrinterTestSupport();
        js.bind();
        PromiseImpl search = new PromiseImpl();
        js.module.searchPrinters(search);
        assertEquals(0, errCode(await(search)));
        return js;
    }

    private static void print(PrinterTestSupport js, String printerId) throws InterruptedException {
        PromiseImpl print = new PromiseImpl();
        js.module.requestPrinting(array("[{\"printerId\":\"" + printerId + "\"," + TICKET), print);
        assertEquals(0, errCode(await(print)));
    }

    /** SOB, then per label LD at x 90 with 32 bytes a row and its rows, then P1,1; the model query may come between. */
    private static void assertLabels(int count, Supplier<byte[]> received) throws InterruptedException {
        String sent = "";
        // Polls up to 300 times, 10 ms apart, until the stream ends with the last print command.
        // Bytes are read as ISO-8859-1 so that each byte maps to one char and binary rows keep
        // their length.
        for (int i = 0; i < 300 && !sent.endsWith("P1,1\r\n"); i++) {
            Thread.sleep(10);
            sent = new String(received.get(), StandardCharsets.ISO_8859_1).replace("^PI0\r\n", "");
        }
        assertTrue(sent.startsWith("SOB\r\n"));
        // 5 skips the leading SOB and its CRLF.
        int at = 5;
        for (int label = 0; label < count; label++) {
            assertEquals("LDZ\0\0\0\u0020\0", sent.substring(at, at + 8));
            // The row count is a little-endian 16-bit value, since the shift binds before the OR.
            // Chars 0x2C and 0x01 give 44 + 256 = 300 rows.
            int rows = sent.charAt(at + 8) | sent.charAt(at + 9) << 8;
            assertTrue(rows > 20);
            // Skips the 10 header bytes and 32 bytes per row, so 25 rows advance by 810.
            at += 10 + 32 * rows;
            assertEquals("\r\nP1,1\r\n", sent.substring(at, at + 8));
            at += 8;
        }
        // Nothing may follow the last label.
        assertEquals(sent.length(), at);
    }

    @Test
    public void lanLabelPrinterPrintsTheKitchenLabels() throws Exception {
        try (LanPrinterStandIn standIn = LanPrinterStandIn.start(null)) {
            PrinterTestSupport js = searched();
            // On the default (mobile) network the label SDK's search finds no host; this is what it hands on
            // for a Bixolon that answers at 127.0.0.1.
            LANBixolonPrinter found = new LANBixolonPrinter();
            // The printer is added to the manager by hand, with the loopback address and the
            // listener's port, and its generated id is then used for the job.
            found.setPrinterName("LABEL: 127.0.0.1");
            found.setLanIp("127.0.0.1");
            found.setLanPort(standIn.getPort());
            PrintingManager.getInstance(js.context).appendAndDeduplicatePrinters(Collections.singletonList(found));

            print(js, found.getPrinterId());
            found.disconnect();
            // Four labels: two for the first item's quantity 2, one for the second item, and one
            // for the note.
            assertLabels(4, standIn::received);
        }
    }

    @Test
    public void theFirstSearchesMakeOneLabelServiceWithoutWaitingOutItsTimeout() throws Exception {
        // Clearing the static service manager makes the first search have to create one.
        BixolonPrinter.mServiceManager = null;
        // Counts helper threads already running a looper, so only threads added by these searches
        // are compared later.
        int services = threads(null, "android.os.Looper.loop");
        BixolonPrinter.SearchHelper helper = new BixolonPrinter.SearchHelper(RuntimeEnvironment.getApplication());
        CountDownLatch searched = new CountDownLatch(2);
        // both searches find no service yet and wait for the one that makes it
        synchronized (ReflectionHelpers.getStaticField(BixolonPrinter.SearchHelper.class, "initLock")) {
            helper.searchUSB(printers -> searched.countDown());
            helper.searchLAN(printers -> searched.countDown());
            for (int i = 0; i < 200 && threads(Thread.State.BLOCKED, "initServiceManager") < 2; i++) {
                Thread.sleep(10);
            }
        }
        long start = System.currentTimeMillis();
        assertTrue(searched.await(30, TimeUnit.SECONDS));
        // Under 5 s shows that the second search did not wait out a timeout.
        assertTrue(System.currentTimeMillis() - start < 5000);
        // Exactly one more looper thread means one service was made for both searches.
        assertEquals(services + 1, threads(null, "android.os.Looper.loop"));
    }

    /** Threads of the label search helpers in that state (any, for null) with that frame. */
    private static int threads(Thread.State state, String frame) {
        int count = 0;
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            // Arrays.toString joins the text of every frame, so contains matches a method or class
            // name anywhere in the stack.
            String frames = Arrays.toString(thread.getValue());
            if ((state == null || thread.getKey().getState() == state) && frames.contains(frame)
                    && frames.contains(BixolonPrinter.SearchHelper.class.getName())) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void aUsbLabelPrintersTimeoutThreadEndsWhenIdle() throws Exception {
        // The device name comes from vendorId % 100: 0x1504 is 5380, so the name is
        // /dev/bus/usb/001/80.
        String device = plugUsbPrinter(0x1504, 0x0006, "SLP-DX220");
        PrinterTestSupport js = searched();
        print(js, "BIXOLON_USB_" + device);
        AbstractPrinter printer = PrintingManager.getInstance(js.context).getPrinter("BIXOLON_USB_" + device);
        printer.disconnect();
        ThreadPoolExecutor executor = ReflectionHelpers.getField(printer, "timeoutCallbackExecutor");
        // After a print, the pool keeps one thread alive past disconnect until its keep-alive time
        // runs out.
        assertEquals(1, executor.getPoolSize());
        // shortened from its minute for the test
        executor.setKeepAliveTime(50, TimeUnit.MILLISECONDS);
        // Polls up to 2 s for the pool to empty after the shortened keep-alive.
        for (int i = 0; i < 200 && executor.getPoolSize() > 0; i++) {
            Thread.sleep(10);
        }
        assertEquals(0, executor.getPoolSize());
    }

    @Test
    public void usbLabelPrinterFoundByVendorPrintsTheSameLabels() throws Exception {
        String device = plugUsbPrinter(0x1504, 0x0006, "SLP-DX220");
        PrinterTestSupport js = searched();
        print(js, "BIXOLON_USB_" + device);
        PrintingManager.getInstance(js.context).getPrinter("BIXOLON_USB_" + device).disconnect();
        assertLabels(4, () -> UsbPrinterStandIn.received(device));
    }
}
