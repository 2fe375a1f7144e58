package com.dorvidor.rn.printer;

import com.dorvidor.standin.LanPrinterStandIn;
import com.facebook.react.bridge.PromiseImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

import static com.dorvidor.rn.printer.PrinterTestSupport.array;
import static com.dorvidor.rn.printer.PrinterTestSupport.await;
import static com.dorvidor.rn.printer.PrinterTestSupport.errCode;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * requestPrinting for each business type on a LAN XPrinter: the page is rendered from the data and
 * reaches the printer as ESC @, GS v 0 raster bands and the cut.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReceiptPrintingJobsTest {
    /**
     * Every finished job ends with these four bytes. endsWithCut looks for them, and the band walk
     * in print stops where they begin.
     */
    private static final byte[] CUT = {0x1D, 0x56, 0x42, 0x03};

    /**
     * Pages captured by the Timber tree, added under a lock on the list itself. Each print call
     * expects exactly one.
     */
    private final List<String> pages = new ArrayList<>();
    private LanPrinterStandIn printer;
    private PrinterTestSupport js;

    @Before
    public void setUp() throws Exception {
        // Started first because its port goes into the initPrinters list below.
        printer = LanPrinterStandIn.start(null);
        js = new PrinterTestSupport();
        js.bind();
        PromiseImpl init = new PromiseImpl();
        js.module.initPrinters(array("[{\"printerId\":\"xp\",\"printerName\":\"Front\",\"printerConnectType\":\"LAN\","
                + "\"printerModelType\":\"XPRINTER\",\"lanIp\":\"127.0.0.1\",\"lanPort\":" + printer.getPort() + "}]"), init);
        assertEquals(0, errCode(await(init)));
        // the parsers log each HTML page they render
        Timber.plant(new Timber.Tree() {
            @Override
            protected void log(int priority, String tag, String message, Throwable t) {
                // Only messages that begin with <html> are kept, so other log lines are not
                // counted as pages.
                if (message.startsWith("<html>")) {
                    synchronized (pages) {
                        pages.add(message);
                    }
                }
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        // Planted Timber trees are global, so they are removed after each test; otherwise pages
        // from one test would be counted in the next.
        Timber.uprootAll();
        printer.close();
    }

    /**
     * Wraps one job for printer xp in a one-element array. data is spliced in as raw JSON, not as
     * a string, and the resolved map is returned without checking its code.
     */
    private Map<String, Object> request(String businessType, String data) throws Exception {
        PromiseImpl promise = new PromiseImpl();
        js.module.requestPrinting(array("[{\"printerId\":\"xp\",\"businessType\":\"" + businessType + "\",\"data\":" + data + "}]"), promise);
        return await(promise);
    }

    /** Prints and checks the bytes that reach the printer; returns the page the template made. */
    @SuppressWarnings("unchecked")
    private String print(String businessType, String data) throws Exception {
        Map<String, Object> result = request(businessType, data);
        assertEquals(0, errCode(result));
        // The result's data list holds one entry per job, each naming the printer the job went to.
        Map<String, Object> task = ((List<Map<String, Object>>) result.get("data")).get(0);
        assertEquals("xp", ((Map<String, Object>) task.get("printer")).get("printerId"));

        // The bytes are fetched again every 10 ms, up to 300 times (3 s), until they end with CUT,
        // so the checks below do not run on a stream that is still arriving.
        byte[] bytes = printer.received();
        for (int i = 0; i < 300 && !endsWithCut(bytes); i++) {
            Thread.sleep(10);
            bytes = printer.received();
        }
        assertArrayEquals(new byte[]{0x1B, 0x40}, Arrays.copyOf(bytes, 2));
        assertTrue(endsWithCut(bytes));
        int at = 2;
        int rows = 0;
        int black = 0;
        // Walks the bands after the two-byte ESC @. Each band is GS v 0 with mode 0, then the
        // width in bytes and the height in rows as little-endian pairs, then width × height bytes
        // of dots. For example, a header ending 49 00 18 00 means 73 bytes by 24 rows, so the next
        // band starts 8 + 73 × 24 = 1760 bytes later.
        while (at < bytes.length - CUT.length) {
            assertArrayEquals(new byte[]{0x1D, 0x76, 0x30, 0x00}, Arrays.copyOfRange(bytes, at, at + 4));
            // The & 0xFF masks stop bytes above 0x7F from turning negative before they are
            // combined.
            int bytesPerRow = (bytes[at + 4] & 0xFF) | (bytes[at + 5] & 0xFF) << 8;
            int bandRows = (bytes[at + 6] & 0xFF) | (bytes[at + 7] & 0xFF) << 8;
            // Every band is 73 bytes wide, which is room for 584 dots at 8 per byte.
            assertEquals(73, bytesPerRow);
            for (int i = at + 8; i < at + 8 + bytesPerRow * bandRows; i++) {
                // Each set bit is one black dot.
                black += Integer.bitCount(bytes[i] & 0xFF);
            }
            rows += bandRows;
            at += 8 + bytesPerRow * bandRows;
        }
        // The walk must end exactly where CUT begins, so no stray or missing bytes sit between the
        // bands.
        assertEquals(bytes.length - CUT.length, at);
        // More than 100 rows and more than 1000 black dots show that a real page was printed, not
        // a blank one.
        assertTrue(rows > 100 && black > 1000);
        assertEquals(1, pages.size());
        return pages.get(0);
    }

    /**
     * The stream must be strictly longer than CUT, so a stream holding only the cut does not count
     * as a finished job.
     */
    private static boolean endsWithCut(byte[] bytes) {
        return bytes.length > CUT.length
                && Arrays.equals(CUT, Arrays.copyOfRange(bytes, bytes.length - CUT.length, bytes.length));
    }

    private static void assertShows(String page, String... texts) {
        for (String text : texts) {
            // The text itself is the failure message, so a failure names what the page lacks.
            assertTrue(text, page.contains(text));
        }
    }

    @Test
    public void standardReceipt() throws Exception {
        String page = print("TRANSACTION", "{\"country\":\"PH\",\"storeName\":\"Kopi Corner\",\"receiptTitle\":\"RECEIPT\","
                + "\"purchasedItems\":[{\"itemName\":\"Nasi Lemak\",\"quantity\":\"2\",\"total\":\"17.00\"},"
                + "{\"itemName\":\"Teh Tarik\",\"quantity\":\"1\",\"total\":\"3.00\"}],\"totalTitle\":\"Total\",\"total\":\"20.00\","
                + "\"payment\":[{\"paymentMethodName\":\"Cash\",\"amount\":\"20.00\",\"cashTendered\":\"50.00\","
                + "\"changeTitle\":\"Change\",\"changeValue\":\"30.00\"}],\"showVatSummary\":true,\"vatableSales\":\"9.99\"}");
        // Change</td><td>30.00 checks that the change label and its value sit in adjacent table
        // cells.
        assertShows(page, "Kopi Corner", "RECEIPT", "Nasi Lemak", "Teh Tarik", "Total", "20.00", "Cash", "50.00", "Change</td><td>30.00");
        // PH without BIR accreditation prints the standard receipt
        assertFalse(page.contains("9.99"));
    }

    @Test
    public void birReceipt() throws Exception {
        String page = print("TRANSACTION", "{\"country\":\"PH\",\"birAccredited\":true,\"storeName\":\"Sari-Sari\","
                + "\"receiptTitle\":\"OFFICIAL RECEIPT\",\"purchasedItems\":[{\"itemName\":\"Adobo\",\"total\":\"150.00\"}],"
                + "\"payment\":[{\"paymentMethodId\":1,\"paymentMethodName\":\"Cash\",\"amount\":\"150.00\"}],"
                + "\"showVatSummary\":true,\"vatableSalesTitle\":\"VATable Sales\",\"vatableSales\":\"133.93\","
                + "\"accrNumber\":\"Accr 0001\"}");
        // With birAccredited set, the page carries the VAT summary and the accreditation number,
        // which the standard receipt above leaves out.
        assertShows(page, "Sari-Sari", "OFFICIAL RECEIPT", "Adobo", "150.00", "Cash", "VATable Sales", "133.93", "Accr 0001");
    }

    @Test
    public void kitchenTicket() throws Exception {
        String page = print("KITCHEN_TICKET", "{\"orderTypeName\":\"Dine In\",\"tableId\":\"5\",\"purchasedItems\":["
                + "{\"title\":\"Nasi Lemak\",\"quantityStr\":\"x2\",\"quantity\":2,\"options\":\"Extra sambal\"},"
                + "{\"title\":\"Teh Tarik\",\"quantityStr\":\"x1\",\"quantity\":1}],\"noteTitle\":\"Note\",\"note\":\"No peanuts\"}");
        // The page shows Table 5 although the data sent only 5, so the word Table comes from the
        // template.
        assertShows(page, "Dine In", "Table 5", "x2", "Nasi Lemak", "Extra sambal", "Teh Tarik", "No peanuts");
    }

    @Test
    public void shiftReport() throws Exception {
        String page = print("SHIFT_REPORT", "{\"storeName\":\"Kopi Corner\",\"reportTitle\":\"SHIFT REPORT\",\"manager\":\"Aisyah\","
                + "\"paymentSummaryTitleStrings\":{\"salesTitle\":\"Sales\"},"
                + "\"payments\":[{\"title\":\"Cash\",\"salesQuantity\":\"12\",\"salesAmount\":\"240.00\"}],"
                + "\"expectedDrawerTitle\":\"Expected Drawer\",\"expectedDrawer\":\"331.50\"}");
        // The sales title from paymentSummaryTitleStrings heads the row, followed by the payment's
        // quantity and amount cells.
        assertShows(page, "SHIFT REPORT", "Aisyah", "Cash", "Sales</td><td>12</td><td>240.00", "Expected Drawer", "331.50");
    }

    @Test
    public void zReadingReport() throws Exception {
        String page = print("Z_READING_REPORT", "{\"storeName\":\"Sari-Sari\",\"zCount\":42,\"grossSales\":\"12,500.00\","
                + "\"paymentSummaryList\":[{\"name\":\"Card\",\"count\":12,\"amount\":\"3,050.00\"}],\"startORNumber\":\"000100\"}");
        // The integers 42 and 12 appear as 42.0 and 12.0, so these counts reach the page as
        // decimals. The Z Count label is not in the data.
        assertShows(page, "Sari-Sari", "Z Count</td><td>42.0", "12,500.00", "Card</td><td>12.0</td><td>3,050.00", "000100");
    }

    @Test
    public void unknownBusinessTypeAndEmptyRequest() throws Exception {
        assertEquals(100003, errCode(request("RECEIPT", "{}")));
        PromiseImpl empty = new PromiseImpl();
        js.module.requestPrinting(array("[]"), empty);
        assertEquals(10101, errCode(await(empty)));
        assertEquals(0, printer.received().length);
    }
}
