package com.dorvidor.rn.printer.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each code's message comes from the app's resources: R, the resource apk and Robolectric together. */
@RunWith(RobolectricTestRunner.class)
public class ErrorMessageTest {
    /**
     * Robolectric's application, so each code is looked up in the app's own string resources.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private String message(int code) {
        // A fresh Error is made for each call, and only its getErrMessage text is compared.
        return new Error<>(code, context).getErrMessage();
    }

    @Test
    public void eachCodeGivesItsMessage() {
        // The texts must match word for word, so changing a string resource means changing it here
        // too.
        assertEquals("Success", message(ErrorUtil.SUCCESS));
        assertEquals("The printer service is not bound: call bindService first", message(ErrorUtil.Printer_SERVICE_BINDER_NULL));
        assertEquals("No printer has this printer ID", message(ErrorUtil.Printer_ID_NULL));
        assertEquals("The printing request has no printing data", message(ErrorUtil.PRINTING_PARAMS_ERROR));
        assertEquals("No printer is given to buzz", message(ErrorUtil.BUZZ_PARAMS_ERROR));
        assertEquals("Connecting to the printer timed out", message(ErrorUtil.PRINTER_CONNECTION_TIMEOUT));
    }

    @Test
    public void sharedAndUnknownCodes() {
        // printing timeouts share the generic timeout text; the cash-drawer error the open-drawer text
        assertEquals(message(ErrorUtil.PRINTER_TIMEOUT), message(ErrorUtil.PRINTER_PRINTING_TIMEOUT));
        assertEquals(message(ErrorUtil.OPEN_DRAWER_ERROR), message(ErrorUtil.CASH_DRAWER_ERROR));
        // The two buzz error codes also share one text.
        assertEquals(message(ErrorUtil.BUZZ_OCCURRED_ERROR), message(ErrorUtil.BUZZ_ERROR));
        // ERROR (1) has no case of its own
        assertEquals("Unknown error code", message(ErrorUtil.ERROR));
    }
}
