/*
 * Turns a Z-reading model into a printable bitmap by applying one Handlebars template to it and
 * rendering the HTML at the printer's paper width. getPrintableBitmap and the single generator
 * share that step and render again on every call. The text unit list is null.
 */
package com.dorvidor.rn.printer.modelparser.impl;

import android.content.Context;
import android.graphics.Bitmap;

import com.github.jknack.handlebars.Template;
import com.google.gson.Gson;
import com.dorvidor.rn.printer.R;
import com.dorvidor.rn.printer.model.ZReadingHBSModel;
import com.dorvidor.rn.printer.modelparser.AbstractModelParser;
import com.dorvidor.rn.printer.modelparser.IBitmapGenerator;
import com.dorvidor.rn.printer.modelparser.text.PrintableUnit;
import com.dorvidor.rn.printer.printer.PrinterPaperWidth;
import com.dorvidor.rn.printer.util.Html2BitmapUtil;

import java.util.LinkedList;
import java.util.List;

import timber.log.Timber;

/**
 * Renders the Z-reading report from a single HTML template as one bitmap.
 */
public class ZReadingShiftReportModelParser extends AbstractModelParser {

    private ZReadingHBSModel model;

    public ZReadingShiftReportModelParser(Context context,
                                          ZReadingHBSModel model,
                                          PrinterPaperWidth printerPaperWidth) {
        super(context);
        // These inherited fields feed the render step, which reads the paper width both for the
        // model flag and for the HTML rendering.
        this.context = context;
        this.printerPaperWidth = printerPaperWidth;
        this.model = model;
    }

    public ZReadingHBSModel getModel() {
        return model;
    }

    public void setModel(ZReadingHBSModel model) {
        this.model = model;
    }

    @Override
    public Bitmap getPrintableBitmap() {

        return generateBitmapByHtml();
    }

    @Override
    public List<IBitmapGenerator> getBitmapGenerators() {
        List<IBitmapGenerator> list = new LinkedList<>();
        list.add(new IBitmapGenerator() {
            @Override
            public Bitmap next() {
                return generateBitmapByHtml();
            }
        });

        return list;
    }


    private Bitmap generateBitmapByHtml() {
        try {
            Template template = Html2BitmapUtil.getTemplate(context, R.raw.z_reading_report);
            // Only the 58 mm width sets the flag; it is not cleared for other widths, so a reused
            // model keeps it.
            if (printerPaperWidth == PrinterPaperWidth.Print58){
                model.setPrinterPaperWidth58(true);
            }

            Timber.v(new Gson().toJson(model));
            String html = template.apply(model);
            Timber.v(html);
            return Html2BitmapUtil.html2bitmap(context, html, printerPaperWidth);
        } catch (Exception e) {
            // Any failure while loading, applying or rendering ends here with a null result, which
            // callers must handle.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public List<PrintableUnit> getPrintableUnitList() {
        // Returns null, not an empty list, so callers must check before iterating.
        return null;
    }
}
