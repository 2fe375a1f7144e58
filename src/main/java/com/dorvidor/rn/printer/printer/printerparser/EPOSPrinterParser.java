/*
 * Turns a model parser's output into printer command bytes in one of two modes, chosen by the
 * output type. For Bitmap, generateCommandBytes renders the whole printable bitmap at once and
 * returns an initialization command, the raster data chunks and a paper-cut command. For
 * BitmapBuffer, getGenerators instead returns IDataGenerator objects that produce the same three
 * kinds of data on demand, one bitmap at a time. Each method returns an empty list when given any
 * other output type.
 */
package com.dorvidor.rn.printer.printer.printerparser;

import android.content.Context;
import android.graphics.Bitmap;

import com.dorvidor.eposprinter.utils.BitmapToByteData;
import com.dorvidor.eposprinter.utils.DataForSendToPrinterPos58;
import com.dorvidor.eposprinter.utils.DataForSendToPrinterPos80;
import com.dorvidor.rn.printer.connection.IDataGenerator;
import com.dorvidor.rn.printer.modelparser.AbstractModelParser;
import com.dorvidor.rn.printer.modelparser.IBitmapGenerator;
import com.dorvidor.rn.printer.printer.BusinessType;
import com.dorvidor.rn.printer.printer.PrinterOutputType;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import timber.log.Timber;

public class EPOSPrinterParser implements IPrinterParser {

    private BusinessType businessType;
    private Context context;

    public EPOSPrinterParser(Context context, BusinessType businessType) {
        this.businessType = businessType;
        this.context = context;
    }

    @Override
    public List<byte[]> generateCommandBytes(AbstractModelParser parser, int pageWidth, PrinterOutputType type) {
        List<byte[]> orderpage = new LinkedList<>();
        if (PrinterOutputType.Bitmap.equals(type)) {
            orderpage.add(DataForSendToPrinterPos58.initializePrinter());
            //print bitmap
            List<byte[]> rasterBmpdata = DataForSendToPrinterPos58.printRasterBmp(
                    0, parser.getPrintableBitmap(), BitmapToByteData.BmpType.Threshold,
                    BitmapToByteData.AlignType.Center, pageWidth);

            // addAll keeps the raster chunks in the order printRasterBmp returned them, between
            // the initialization and cut commands.
            orderpage.addAll(rasterBmpdata);

            //cut the paper
            byte[] cutPaperData = DataForSendToPrinterPos80.selectCutPagerModerAndCutPager(66, 3);
            // The cut command is added only after all raster data, so it ends the list.
            orderpage.add(cutPaperData);
        }
        return orderpage;
    }

    @Override
    public List<IDataGenerator> getGenerators(AbstractModelParser parser, int pageWidth, PrinterOutputType type) {
        List<IDataGenerator> dataGenerators = new LinkedList<>();
        // The result holds one initialization generator, then one generator per bitmap generator,
        // then one cut generator. For example, three bitmap generators give five entries.
        if (PrinterOutputType.BitmapBuffer.equals(type)) {
            dataGenerators.add(new IDataGenerator() {
                @Override
                public List<byte[]> next() {
                    List<byte[]> orderpage = new ArrayList<>();
                    orderpage.add(DataForSendToPrinterPos58.initializePrinter());
                    return orderpage;
                }
            });
            // The bitmap generators are fetched here, but no bitmap is rendered until a wrapping
            // generator's next() runs.
            List<IBitmapGenerator> generators = parser.getBitmapGenerators();
            Timber.d("generators size %s", generators.size());
            for (int i = 0; i < generators.size(); i++) {
                IBitmapGenerator generator = generators.get(i);
                // Each anonymous wrapper captures this iteration's local generator, so it reads
                // only from its own bitmap generator.
                IDataGenerator dataGenerator = new IDataGenerator() {
                    @Override
                    public List<byte[]> next() {
                        // Each call pulls exactly one bitmap from the wrapped generator. A null
                        // bitmap yields an empty list instead of raster data.
                        Bitmap bitmap = generator.next();
                        List<byte[]> dataList = new ArrayList<>();
                        if (bitmap != null) {
                            List<byte[]> rasterBmpdata = DataForSendToPrinterPos58.printRasterBmp(
                                    0,bitmap,
                                    BitmapToByteData.BmpType.Threshold,
                                    BitmapToByteData.AlignType.Center, pageWidth);
                            for (byte[] b : rasterBmpdata) {
                                dataList.add(b);
                            }
                            return dataList;
                        }
                        return dataList;
                    }
                };
                dataGenerators.add(dataGenerator);
            }
            // Added after the loop so the cut generator is always the last entry.
            dataGenerators.add(new IDataGenerator() {
                @Override
                public List<byte[]> next() {
                    List<byte[]> orderpage = new ArrayList<>();
                    //cut the paper
                    byte[] cutPaperData = DataForSendToPrinterPos80.selectCutPagerModerAndCutPager(66, 3);
                    orderpage.add(cutPaperData);
                    return orderpage;
                }
            });
        }
        return dataGenerators;
    }
}
