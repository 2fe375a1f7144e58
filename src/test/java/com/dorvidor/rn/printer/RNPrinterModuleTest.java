package com.dorvidor.rn.printer;

import com.dorvidor.rn.printer.util.StoreInfoCache;
import com.facebook.react.bridge.PromiseImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

import static com.dorvidor.rn.printer.PrinterTestSupport.array;
import static com.dorvidor.rn.printer.PrinterTestSupport.await;
import static com.dorvidor.rn.printer.PrinterTestSupport.errCode;
import static com.dorvidor.rn.printer.PrinterTestSupport.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RNPrinterModuleTest {
    private PrinterTestSupport js;

    @Before
    public void setUp() {
        js = new PrinterTestSupport();
    }

    @Test
    public void requestsAnswerWithTheirErrorCodes() throws Exception {
        PromiseImpl early = new PromiseImpl();
        js.module.buzz(array("[{\"printerId\":\"p1\"}]"), early);
        assertEquals(10001, errCode(await(early)));

        js.bind();
        PromiseImpl emptyBuzz = new PromiseImpl();
        js.module.buzz(array("[]"), emptyBuzz);
        assertEquals(10501, errCode(await(emptyBuzz)));

        PromiseImpl unknown = new PromiseImpl();
        js.module.openCashDrawer(array("[{\"printerId\":\"no-such-printer\"}]"), unknown);
        assertEquals(100002, errCode(await(unknown)));
    }

    @Test
    public void powerSwitchesOnlyOnHdxHardware() {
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
        File logo = new File(StoreInfoCache.getDefaultSaveRootPath(js.context), "logo");
        PromiseImpl save = new PromiseImpl();
        js.module.setStoreInfo(map("{\"logo\":[137,80,78,71,1,255]}"), save);
        assertEquals(true, await(save).get("status"));
        assertEquals(6, logo.length());
        assertEquals((byte) 255, java.nio.file.Files.readAllBytes(logo.toPath())[5]);

        PromiseImpl clear = new PromiseImpl();
        js.module.setStoreInfo(map("{\"logo\":[]}"), clear);
        assertEquals(true, await(clear).get("status"));
        assertFalse(logo.exists());
    }
}
