/*
 * Robolectric tests of the React Native printer module's edge cases: the error codes it answers
 * with, binding and unbinding its service, requests whose printer misbehaves, the netmask
 * fallback, the power switch and the store logo. Each test gets a fresh PrinterTestSupport in
 * setUp and drives its module, context and bind(). Some tests put their own printers straight into
 * the PrintingManager map, so a request by id reaches them. Results arrive through PromiseImpl
 * objects that await turns into maps, and errCode reads the code each test compares.
 */
package com.dorvidor.rn.printer;

import android.content.Context;

import com.dorvidor.rn.printer.internal.RequestTask;
import com.dorvidor.rn.printer.printer.AbstractPrinter;
import com.dorvidor.rn.printer.printer.PrinterRequestType;
import com.dorvidor.rn.printer.printer.PrinterState;
import com.dorvidor.rn.printer.printer.callback.ITaskCallback;
import com.dorvidor.rn.printer.printer.model.PrinterTask;
import com.dorvidor.rn.printer.printer.model.PrintingDataModel;
import com.dorvidor.rn.printer.util.PrinterIPScanner;
import com.dorvidor.rn.printer.util.StoreInfoCache;
import com.facebook.react.bridge.PromiseImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import static com.dorvidor.rn.printer.PrinterTestSupport.array;
import static com.dorvidor.rn.printer.PrinterTestSupport.await;
import static com.dorvidor.rn.printer.PrinterTestSupport.errCode;
import static com.dorvidor.rn.printer.PrinterTestSupport.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RNPrinterModuleTest {
    /**
     * Fresh for each test. It holds the module under test, the application context and the bind()
     * that gives the module a bound service connection.
     */
    private PrinterTestSupport js;

    @Before
    public void setUp() {
        js = new PrinterTestSupport();
    }

    @Test
    public void requestsAnswerWithTheirErrorCodes() throws Exception {
        // Before bind() the module answers with 10001, even for a well-formed request.
        PromiseImpl early = new PromiseImpl();
        js.module.buzz(array("[{\"printerId\":\"p1\"}]"), early);
        assertEquals(10001, errCode(await(early)));

        // After binding, an empty request list gives 10501 and an id that is not in the printer
        // map gives 100002.
        js.bind();
        PromiseImpl emptyBuzz = new PromiseImpl();
        js.module.buzz(array("[]"), emptyBuzz);
        assertEquals(10501, errCode(await(emptyBuzz)));

        PromiseImpl unknown = new PromiseImpl();
        js.module.openCashDrawer(array("[{\"printerId\":\"no-such-printer\"}]"), unknown);
        assertEquals(100002, errCode(await(unknown)));
    }

    @Test
    public void unbindWithoutABindingIsHarmlessAndARebindBindsAgain() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // as on a device, unbinding a connection that isn't bound throws
        app.setUnbindServiceShouldThrowIllegalArgument(true);
        // This call must not let the IllegalArgumentException escape, or the test fails here. The
        // flag is cleared after it so that the unbind below runs normally.
        js.module.unbindService();
        app.setUnbindServiceShouldThrowIllegalArgument(false);

        // Bind, unbind, bind: the unbind leaves no bound connection and the second bind leaves
        // exactly one, so an unbind does not stop the module from binding again.
        js.bind();
        js.module.unbindService();
        assertTrue(app.getBoundServiceConnections().isEmpty());
        js.bind();
        assertEquals(1, app.getBoundServiceConnections().size());
    }

    /** A printer in the manager's map that only buzzes, as each test says. */
    private abstract class BuzzingPrinter extends AbstractPrinter {
        /**
         * Registers the printer in the manager's map under its id as it is built, so a request
         * naming that id reaches this object. The print, drawer and disconnect hooks do nothing,
         * and each test's anonymous subclass supplies innerBuzz. It is an inner class because it
         * reads js.context.
         */
        BuzzingPrinter(String printerId) {
            setPrinterId(printerId);
            PrintingManager.getInstance(js.context).getPrinterMap().put(printerId, this);
        }

        @Override
        protected void innerPrint(Context context, PrinterTask task, ITaskCallback callback) {
        }

        @Override
        protected void innerOpenCashDrawer(Context context, PrinterTask task, ITaskCallback callback) {
        }

        @Override
        public void disconnect() {
        }
    }

    /**
     * innerBuzz below resolves twice, and RequestTask's callback counts the answers. The loop
     * polls every 10 ms for up to 500 rounds (5 s) while the printer stays BUSY, and the count
     * must then be exactly 1.
     */
    @Test
    public void aRequestAnswersOnceThoughItsPrinterReportsTwice() throws Exception {
        // a late status update after the result
        AbstractPrinter printer = new BuzzingPrinter("twice") {
            @Override
            protected void innerBuzz(Context context, PrinterTask task, ITaskCallback callback) {
                resolveSuccessCallback(context, task, callback);
                resolveSuccessCallback(context, task, callback);
            }
        };
        AtomicInteger answers = new AtomicInteger();
        new RequestTask(js.context, PrinterRequestType.BUZZ).execute(
                Collections.singletonList(new PrintingDataModel().setPrinterId("twice")), result -> answers.incrementAndGet());
        for (int i = 0; i < 500 && printer.getPrinterState() == PrinterState.BUSY; i++) {
            Thread.sleep(10);
        }
        assertEquals(1, answers.get());
    }

    /**
     * The printer takes itself out of the map before it resolves, while the request is still
     * running. The promise must still settle, with code 0.
     */
    @Test
    public void aRequestAnswersThoughItsPrinterIsDroppedWhileItWorks() throws Exception {
        js.bind();
        // as initPrinters with another list does while the printer buzzes
        new BuzzingPrinter("dropped") {
            @Override
            protected void innerBuzz(Context context, PrinterTask task, ITaskCallback callback) {
                PrintingManager.getInstance(js.context).getPrinterMap().remove("dropped");
                resolveSuccessCallback(context, task, callback);
            }
        };
        PromiseImpl buzz = new PromiseImpl();
        js.module.buzz(array("[{\"printerId\":\"dropped\"}]"), buzz);
        assertEquals(0, errCode(await(buzz)));
    }

    @Test
    public void aFailedNetmaskLookupGivesA24Network() {
        // an address that the lookup can't form (one byte), so it fails at once and nothing is sent
        assertEquals(24, new PrinterIPScanner(js.context, 9100).getIpv4Netmask(1));
    }

    @Test
    public void powerSwitchesOnlyOnHdxHardware() {
        // With Robolectric's default build model, nothing is logged under HdxUtil. Once the model
        // is set to GC082, the on and off calls log in that order.
        js.module.turnOnPower();
        assertTrue(ShadowLog.getLogsForTag("HdxUtil").isEmpty());

        ShadowBuild.setModel("GC082");
        js.module.turnOnPower();
        js.module.turnOffPower();
        assertEquals("printer power on", ShadowLog.getLogsForTag("HdxUtil").get(0).msg);
        assertEquals("printer power off", ShadowLog.getLogsForTag("HdxUtil").get(1).msg);
    }

    @Test
    public void setStoreInfoSavesAndDeletesTheLogo() throws Exception {
        // The logo is kept as a file named logo under the store cache root. Six bytes are sent.
        // The last one, 255, is read back as (byte) 255, so a value above 127 still reaches the
        // file as one byte with the same bits.
        File logo = new File(StoreInfoCache.getDefaultSaveRootPath(js.context), "logo");
        PromiseImpl save = new PromiseImpl();
        js.module.setStoreInfo(map("{\"logo\":[137,80,78,71,1,255]}"), save);
        assertEquals(true, await(save).get("status"));
        assertEquals(6, logo.length());
        assertEquals((byte) 255, java.nio.file.Files.readAllBytes(logo.toPath())[5]);

        // An empty logo array deletes the file and still reports status true.
        PromiseImpl clear = new PromiseImpl();
        js.module.setStoreInfo(map("{\"logo\":[]}"), clear);
        assertEquals(true, await(clear).get("status"));
        assertFalse(logo.exists());
    }

    @Test
    public void setStoreInfoReportsALogoThatCannotBeSaved() throws Exception {
        // a folder in the logo file's place, so the file can't be opened for writing
        assertTrue(new File(StoreInfoCache.getDefaultSaveRootPath(js.context), "logo").mkdirs());
        // The directory made at the logo's path makes the write fail, and setStoreInfo must then
        // report status false.
        PromiseImpl save = new PromiseImpl();
        js.module.setStoreInfo(map("{\"logo\":[137,80,78,71]}"), save);
        assertEquals(false, await(save).get("status"));
    }
}
