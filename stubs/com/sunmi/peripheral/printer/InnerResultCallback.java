// Stand-in for Sunmi's printer library (com.sunmi.peripheral.printer): the per-command result callback type; the app
// always passes null, so it has no members here.
package com.sunmi.peripheral.printer;

public abstract class InnerResultCallback {
}
