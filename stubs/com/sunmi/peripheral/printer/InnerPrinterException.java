// Stand-in for Sunmi's printer library (com.sunmi.peripheral.printer): thrown when binding the printer service fails.
package com.sunmi.peripheral.printer;

public class InnerPrinterException extends Exception {
    public InnerPrinterException(String message) {
        super(message);
    }
}
