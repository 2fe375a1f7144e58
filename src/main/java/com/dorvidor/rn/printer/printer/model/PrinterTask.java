/*
 * Adds two lists of on-demand print content to the task identifiers: bitmap generators and
 * byte-data generators. Each list is stored and returned as given, not copied.
 */
package com.dorvidor.rn.printer.printer.model;

import com.dorvidor.rn.printer.connection.IDataGenerator;
import com.dorvidor.rn.printer.modelparser.IBitmapGenerator;

import java.util.List;

public class PrinterTask extends AbstractPrinterTask {


    /**
     * Both lists stay null until their setters are called, because the constructor sets only the
     * inherited identifiers.
     */
    private List<IBitmapGenerator> bitmapDataGenerators;


    private List<IDataGenerator> bitmapBufferGenerators;

    public List<IBitmapGenerator> getBitmapDataGenerators() {
        return bitmapDataGenerators;
    }

    public PrinterTask setBitmapDataGenerators(List<IBitmapGenerator> bitmapDataGenerators) {
        this.bitmapDataGenerators = bitmapDataGenerators;
        return this;
    }

    public List<IDataGenerator> getBitmapBufferGenerators() {
        return bitmapBufferGenerators;
    }

    public PrinterTask setBitmapBufferGenerators(List<IDataGenerator> bitmapBufferGenerators) {
        this.bitmapBufferGenerators = bitmapBufferGenerators;
        return this;
    }

    public PrinterTask(String taskId, int printerTaskId) {
        super(taskId, printerTaskId);
    }
}
