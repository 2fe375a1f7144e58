/*
 * Callback given a search success flag and the list of printers found.
 */
package com.dorvidor.rn.printer.printer.interfaces;

import com.dorvidor.rn.printer.printer.AbstractPrinter;

import java.util.List;

public interface IPrinterSearchResultCallback {
  void onSearchFinished(boolean success, List<AbstractPrinter> formattedResultList);
}
