/*
 * Callback taking a success flag and an error message string.
 */
package com.dorvidor.rn.printer.printer.interfaces;

public interface IPrinterCallback {
  void call(boolean success, String errorMessage);
}
