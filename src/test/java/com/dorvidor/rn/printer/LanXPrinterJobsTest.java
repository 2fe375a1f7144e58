/*
 * Sends cash-drawer and buzz commands to two LAN printers listening on loopback ports and checks
 * the exact bytes each one receives. setUp starts both listeners and binds the printer service,
 * and each test registers both printers with initPrinters. One test checks that a buzz works right
 * after initialisation and that openCashDrawer reaches both printers and reports each one. The
 * other checks that initialising again shuts down the replaced printer objects while their
 * replacements still print.
 */
package com.dorvidor.rn.printer;

import com.dorvidor.rn.printer.printer.AbstractPrinter;
import com.dorvidor.standin.LanPrinterStandIn;
import com.facebook.react.bridge.PromiseImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import static com.dorvidor.rn.printer.PrinterTestSupport.array;
import static com.dorvidor.rn.printer.PrinterTestSupport.await;
import static com.dorvidor.rn.printer.PrinterTestSupport.errCode;
import static com.dorvidor.rn.printer.PrinterTestSupport.isShutDown;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LanXPrinterJobsTest {
    private LanPrinterStandIn first;
    private LanPrinterStandIn second;
    private PrinterTestSupport js;

    @Before
    public void setUp() throws Exception {
        first = LanPrinterStandIn.start(null);
        second = LanPrinterStandIn.start(null);
        js = new PrinterTestSupport();
        js.bind();
    }

    @After
    public void tearDown() throws Exception {
        first.close();
        second.close();
    }

    private String printers() {
        return "[{\"printerId\":\"lan-1\",\"printerName\":\"Front\",\"printerConnectType\":\"LAN\",\"printerModelType\":\"XPRINTER\","
                + "\"lanIp\":\"127.0.0.1\",\"lanPort\":" + first.getPort() + "},"
                + "{\"printerId\":\"lan-2\",\"printerName\":\"Kitchen\",\"printerConnectType\":\"LAN\",\"printerModelType\":\"XPRINTER\","
                + "\"lanIp\":\"127.0.0.1\",\"lanPort\":" + second.getPort() + "}]";
    }

    @Test
    @SuppressWarnings("unchecked")
    public void drawerAndBuzzReachTheInitialisedPrinters() throws Exception {
        PromiseImpl init = new PromiseImpl();
        js.module.initPrinters(array(printers()), init);
        assertEquals(0, errCode(await(init)));

        // buzz opens the connection itself: right after initPrinters it reaches the printer
        PromiseImpl earlyBuzz = new PromiseImpl();
        js.module.buzz(array("[{\"printerId\":\"lan-1\"}]"), earlyBuzz);
        assertEquals(0, errCode(await(earlyBuzz)));
        assertArrayEquals(new byte[]{0x1B, 0x42, 0x01, 0x08}, received(first, 4));
        // Clearing what first received lets the drawer bytes be compared from the start.
        first.clear();

        PromiseImpl drawer = new PromiseImpl();
        js.module.openCashDrawer(array("[{\"printerId\":\"lan-1\"},{\"printerId\":\"lan-2\"}]"), drawer);
        Map<String, Object> opened = await(drawer);
        assertEquals(0, errCode(opened));
        // The result data lists each target printer with its stored fields, in request order, and
        // lanPort comes back as a JSON number read through Number.
        List<Map<String, Object>> data = (List<Map<String, Object>>) opened.get("data");
        assertEquals("lan-1", ((Map<String, Object>) data.get(0).get("printer")).get("printerId"));
        assertEquals(second.getPort(), ((Number) ((Map<String, Object>) data.get(1).get("printer")).get("lanPort")).intValue());
        byte[] pulse = {0x1B, 0x70, 0x00, 0x3C, (byte) 0xF0};
        assertArrayEquals(pulse, received(first, pulse.length));
        // Both printers receive the same pulse bytes.
        assertArrayEquals(pulse, received(second, pulse.length));

        first.clear();
        PromiseImpl buzz = new PromiseImpl();
        js.module.buzz(array("[{\"printerId\":\"lan-1\"}]"), buzz);
        assertEquals(0, errCode(await(buzz)));
        assertArrayEquals(new byte[]{0x1B, 0x42, 0x01, 0x08}, received(first, 4));
    }

    @Test
    public void initialisingAgainShutsDownThePrintersItDrops() throws Exception {
        PromiseImpl init = new PromiseImpl();
        js.module.initPrinters(array(printers()), init);
        assertEquals(0, errCode(await(init)));
        // Kept so the object from the first init can be checked after the second init replaces it.
        AbstractPrinter dropped = PrintingManager.getInstance(js.context).getPrinter("lan-1");

        PromiseImpl again = new PromiseImpl();
        js.module.initPrinters(array(printers()), again);
        assertEquals(0, errCode(await(again)));
        // isShutDown reads the printer's task executor, which must be shut down once the printer
        // is dropped.
        assertTrue(isShutDown(dropped));

        PromiseImpl buzz = new PromiseImpl();
        // The replacement registered under lan-1 still reaches the first listener.
        js.module.buzz(array("[{\"printerId\":\"lan-1\"}]"), buzz);
        assertEquals(0, errCode(await(buzz)));
        assertArrayEquals(new byte[]{0x1B, 0x42, 0x01, 0x08}, received(first, 4));
    }

    /**
     * Waits up to 2 s for at least length bytes and then returns everything received, so any extra
     * bytes fail the array comparison.
     */
    private static byte[] received(LanPrinterStandIn printer, int length) throws InterruptedException {
        for (int i = 0; i < 200 && printer.received().length < length; i++) {
            Thread.sleep(10);
        }
        return printer.received();
    }
}
