/*
 * Reports the outcome of a print task for one printer id. The error code and message can be set at
 * construction or changed later through chained setters.
 */
package com.dorvidor.rn.printer.printer.model;

public class PrinterTaskResult extends AbstractPrinterTask {
    private String printerId;
    private String errMessage;
    private int errCode;


    /**
     * Leaves errCode at 0, errMessage null, taskId null and printerTaskId 0 until setters are
     * used.
     */
    public PrinterTaskResult(String printerId) {
        this.printerId = printerId;
    }

    /**
     * Passes no task ids to the superclass, so, unlike the five-argument form, taskId stays null
     * and printerTaskId stays 0.
     */
    public PrinterTaskResult(String printerId, int errCode, String errMessage) {
        this.printerId =  printerId;
        this.errMessage = errMessage;
        this.errCode = errCode;
    }

    public PrinterTaskResult(String printerId, int errCode, String errMessage, String taskId, int printerTaskId) {
        super(taskId, printerTaskId);
        this.printerId =  printerId;
        this.errMessage = errMessage;
        this.errCode = errCode;
    }


    public PrinterTaskResult setErrMessage(String errMessage) {
        this.errMessage = errMessage;
        return this;
    }

    public PrinterTaskResult setErrCode(int errCode) {
        this.errCode = errCode;
        return this;
    }

    public String getPrinterId() {
        return printerId;
    }

    public String getErrMessage() {
        return errMessage;
    }

    public int getErrCode() {
        return errCode;
    }
}
