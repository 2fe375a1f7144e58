/*
 * Tells whether a printer name is one of the fixed built-in names. Empty or null names never
 * match.
 */
package com.dorvidor.rn.printer.util;

import android.text.TextUtils;

public class PrinterUtil {
  protected static String[] builtInPrinterNames = {
      "JRSVC Printer   ",
      "Generic Bulk Device"
  };

  public static boolean isBuiltInPrinter(String printerName) {
    if (TextUtils.isEmpty(printerName)) {
      return false;
    }
    for (String name : builtInPrinterNames) {
      // The comparison is exact and case-sensitive, and trailing spaces count.
      if (name.equals(printerName)) {
        return true;
      }
    }
    return false;
  }

}
