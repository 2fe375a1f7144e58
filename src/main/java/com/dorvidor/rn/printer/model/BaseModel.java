/*
 * Holds one inherited boolean flag, false by default, read through a getter and changed through a
 * setter.
 */
package com.dorvidor.rn.printer.model;

public class BaseModel {
    protected boolean isPrinterPaperWidth58;

    public boolean getIsPrinterPaperWidth58() {
        return isPrinterPaperWidth58;
    }

    public void setPrinterPaperWidth58(boolean printerPaperWidth58) {
        isPrinterPaperWidth58 = printerPaperWidth58;
    }
}
