/*
 * Renders a kitchen ticket model to bitmaps through Handlebars HTML templates. For a label printer
 * it yields an optional note label, then one label per unit of each purchased item and takeaway
 * item, all numbered in one running sequence; otherwise it yields one full-ticket bitmap. Each
 * generator renders only when next is called, and every render goes through generateBitmapByHtml.
 */
package com.dorvidor.rn.printer.modelparser.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.RawRes;

import com.github.jknack.handlebars.Template;
import com.google.gson.Gson;
import com.dorvidor.rn.printer.R;
import com.dorvidor.rn.printer.model.KitchenTicketHBSModel;
import com.dorvidor.rn.printer.modelparser.AbstractModelParser;
import com.dorvidor.rn.printer.modelparser.IBitmapGenerator;
import com.dorvidor.rn.printer.modelparser.text.PrintableUnit;
import com.dorvidor.rn.printer.printer.PrinterPaperWidth;
import com.dorvidor.rn.printer.util.Html2BitmapUtil;

import java.util.LinkedList;
import java.util.List;

import timber.log.Timber;

public class KitchenTicketModelParser extends AbstractModelParser {

    private KitchenTicketHBSModel model;
    private boolean isLabelPrinter;

    public KitchenTicketModelParser(Context context,
                                    KitchenTicketHBSModel model,
                                    PrinterPaperWidth printerPaperWidth,
                                    boolean isLabelPrinter) {
        // The base constructor leaves paper width unset, so it is stored here, and every render
        // depends on it.
        super(context);
        this.context = context;
        this.printerPaperWidth = printerPaperWidth;
        this.model = model;
        this.isLabelPrinter = isLabelPrinter;
    }

    public KitchenTicketHBSModel getModel() {
        return model;
    }

    public void setModel(KitchenTicketHBSModel model) {
        this.model = model;
    }

    @Override
    public Bitmap getPrintableBitmap() {

        // Uses the full ticket template whatever isLabelPrinter is, and unlike the non-label
        // branch below it does not set the Print58 flag on the model.
        return generateBitmapByHtml(model, R.raw.kitchen);
    }

    @Override
    public List<IBitmapGenerator> getBitmapGenerators() {
        List<IBitmapGenerator> list = new LinkedList<>();
        if (isLabelPrinter) {
            if (!TextUtils.isEmpty(model.getNote())) {
                list.add(new IBitmapGenerator() {
                    @Override
                    public Bitmap next() {
                        return generateBitmapByHtml(model, R.raw.kitchen_label_note);
                    }
                });
            }
            // Takeaway labels continue numbering from where purchased-item labels stop, so the
            // index returned by the first call is passed into the second.
            int labelIndex = 0;
            if (model.getPurchasedItems() != null && model.getPurchasedItems().size() > 0) {
                labelIndex = generItems(model.getPurchasedItems(), list, labelIndex);
            }
            if (model.getTakeawayItems() != null && model.getTakeawayItems().size() > 0) {
                generItems(model.getTakeawayItems(), list, labelIndex);
            }
        } else {
            if (printerPaperWidth == PrinterPaperWidth.Print58) {
                // Set on the shared model before the generator runs, and never reset to false
                // here.
                model.setPrinterPaperWidth58(true);
            }
            list.add(new IBitmapGenerator() {
                @Override
                public Bitmap next() {
                    return generateBitmapByHtml(model, R.raw.kitchen);
                }
            });
        }

        return list;
    }

    private int generItems(List<KitchenTicketHBSModel.PurchasedItem> purchasedItems, List<IBitmapGenerator> list, int labelIndex) {
        for (int i = 0; i < purchasedItems.size(); i++) {
            KitchenTicketHBSModel.PurchasedItem item = purchasedItems.get(i);
            // The sign is dropped, so a quantity of -3 yields three labels, and a quantity of zero
            // yields none.
            int quantity = Math.abs(item.getQuantity().intValue());
            // Number the labels so the last one matches the item's previous total
            if (item.getPreviousTotal() != null && item.getPreviousTotal().intValue() > 0) {
                // Example: a previousTotal of 5 with a quantity of 2 sets labelIndex to 3, so this
                // item's labels are numbered 4 and 5. Without a positive previousTotal, numbering
                // continues from the incoming index.
                labelIndex = item.getPreviousTotal().intValue() - quantity;
            }
            for (int j = 0; j < Math.abs(quantity); j++) {
                labelIndex++;
                item.setIndex(labelIndex);
                // Each generator captures newItem rather than item, because item's index is
                // overwritten on every pass of this loop before any generator runs.
                KitchenTicketHBSModel.PurchasedItem newItem = item.newInstance();
                list.add(new IBitmapGenerator() {
                    @Override
                    public Bitmap next() {
                        return generateBitmapByHtml(newItem, R.raw.kitchen_label);
                    }
                });

            }
        }
        return labelIndex;
    }

    /**
     * Takes Object so that both the whole ticket and a single item can fill a template. Exceptions
     * are printed and turned into a null bitmap, which callers of next must handle.
     */
    private Bitmap generateBitmapByHtml(Object model, @RawRes int resId) {
        try {
            Template template = Html2BitmapUtil.getTemplate(context, resId);
            Timber.v(new Gson().toJson(model));
            String html = template.apply(model);
            Timber.v(html);
            return Html2BitmapUtil.html2bitmap(context, html, printerPaperWidth);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public List<PrintableUnit> getPrintableUnitList() {
        // No text units are produced, so callers must expect null.
        return null;
    }
}
