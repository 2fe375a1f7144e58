/*
 * Base for parsers that turn a print model into output: a single bitmap, a list of lazy bitmap
 * generators, or printable text units. Subclasses share the context, paper width and logo location
 * kept here. The constructor derives both logo fields from the store info cache's root path, and
 * paper width stays null until a subclass or setPrinterPaperWidth sets it.
 */
package com.dorvidor.rn.printer.modelparser;

import android.content.Context;
import android.graphics.Bitmap;

import com.dorvidor.rn.printer.modelparser.text.PrintableUnit;
import com.dorvidor.rn.printer.printer.PrinterPaperWidth;
import com.dorvidor.rn.printer.util.StoreInfoCache;

import java.io.File;
import java.util.List;

public abstract class AbstractModelParser {

    protected Context context;

    protected PrinterPaperWidth printerPaperWidth;

    protected String logoPath;

    protected File logoFile;


    public AbstractModelParser(Context context) {
        this.context = context;
        logoPath = "file:///" + StoreInfoCache.getDefaultSaveRootPath(context) + File.separator + "logo";
        logoFile = new File(StoreInfoCache.getDefaultSaveRootPath(context) + File.separator + "logo");
    }

    public abstract Bitmap getPrintableBitmap();

    public abstract List<IBitmapGenerator> getBitmapGenerators();

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public abstract List<PrintableUnit> getPrintableUnitList();

    public PrinterPaperWidth getPrinterPaperWidth() {
        return printerPaperWidth;
    }

    public void setPrinterPaperWidth(PrinterPaperWidth printerPaperWidth) {
        this.printerPaperWidth = printerPaperWidth;
    }

    /**
     * False when the logo path is missing or names a directory.
     */
    protected boolean hasLogo() {
        return logoFile.exists() && logoFile.isFile();
    }
}
