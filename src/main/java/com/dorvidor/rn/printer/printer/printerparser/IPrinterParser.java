package com.dorvidor.rn.printer.printer.printerparser;

import com.dorvidor.rn.printer.connection.IDataGenerator;
import com.dorvidor.rn.printer.modelparser.AbstractModelParser;
import com.dorvidor.rn.printer.printer.PrinterOutputType;

import java.util.List;

/**
 * Generates the printer command data for a parsed model.
 */

public interface IPrinterParser {

    /**
     * get the EPOS command bytes for one print job.
     * @param parser model parser.
     * @param pageWidth page width.
     * @param type output type {@link PrinterOutputType}
     * @return the list of generated commands' bytes.
     */
    List<byte[]> generateCommandBytes(AbstractModelParser parser, int pageWidth, PrinterOutputType type);

    /**
     * get the data generators for one print job.
     * @param parser model parser.
     * @param pageWidth page width.
     * @param output type {@link PrinterOutputType}
     * @return the list of generators.  the first data is the pos command and then the bitmaps and final the end bytes.
     */
    List<IDataGenerator> getGenerators(AbstractModelParser parser, int pageWidth, PrinterOutputType output);
}
