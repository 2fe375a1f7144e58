/*
 * Callback given the hosts that a network scan found, as ScanningResult entries.
 */
package com.dorvidor.rn.printer.printer.interfaces;

import com.dorvidor.rn.printer.printer.ScanningResult;

import java.util.List;

public interface IScanningResultCallback {
  void consumeResults(List<ScanningResult> scanningResults);
}
