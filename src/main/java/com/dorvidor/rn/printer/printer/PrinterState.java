package com.dorvidor.rn.printer.printer;

/**
 * IDLE: nothing queued or running on the printer; BUSY: a task is queued or running.
 */
public enum PrinterState {
    /**
     * There are two states only, with no separate offline or error state.
     */
    IDLE, BUSY
}
