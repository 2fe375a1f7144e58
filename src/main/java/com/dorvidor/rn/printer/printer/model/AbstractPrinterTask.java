/*
 * Holds the two identifiers shared by print tasks and their results: a string task id and an
 * integer printer task id. Either a constructor or chained setters can set them.
 */
package com.dorvidor.rn.printer.printer.model;

public abstract class AbstractPrinterTask {

    private String taskId;
    private int printerTaskId;

    /**
     * The setters return this typed as the base class, so a chain that starts with them cannot go
     * on to call subclass methods.
     */
    public AbstractPrinterTask setTaskId(String taskId) {
        this.taskId = taskId;
        return this;
    }

    public AbstractPrinterTask setPrinterTaskId(int printerTaskId) {
        this.printerTaskId = printerTaskId;
        return this;
    }

    public String getTaskId() {
        return taskId;
    }

    public int getPrinterTaskId() {
        return printerTaskId;
    }

    public AbstractPrinterTask() {

    }

    public AbstractPrinterTask(String taskId, int printerTaskId) {
        this.taskId = taskId;
        this.printerTaskId = printerTaskId;
    }

    @Override
    public String toString() {
        return "AbstractPrinterTask{" +
                "taskId='" + taskId + '\'' +
                ", printerTaskId=" + printerTaskId +
                '}';
    }
}
