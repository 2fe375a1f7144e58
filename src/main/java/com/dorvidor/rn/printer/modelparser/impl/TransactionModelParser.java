/*
 * Turns a transaction model into a printable bitmap in three steps: it adds image sources to the
 * model, applies a Handlebars template to it and renders the resulting HTML at the printer's paper
 * width. getPrintableBitmap and the single generator both call the same render step, and each call
 * renders again from the current model. No text unit list is provided; it is null.
 */
package com.dorvidor.rn.printer.modelparser.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.github.jknack.handlebars.Template;
import com.google.gson.Gson;
import com.dorvidor.rn.printer.R;
import com.dorvidor.rn.printer.model.BIRTransactionModel;
import com.dorvidor.rn.printer.model.BaseTransactionModel;
import com.dorvidor.rn.printer.modelparser.AbstractModelParser;
import com.dorvidor.rn.printer.modelparser.IBitmapGenerator;
import com.dorvidor.rn.printer.modelparser.text.PrintableUnit;
import com.dorvidor.rn.printer.printer.PrinterPaperWidth;
import com.dorvidor.rn.printer.util.Html2BitmapUtil;

import java.util.LinkedList;
import java.util.List;

import timber.log.Timber;

/**
 * Renders a receipt as one bitmap: the BIR template for a BIRTransactionModel, the standard one
 * otherwise. The store logo, the cashback QR and the receipt barcode are put on the model as image
 * sources just before the template is applied.
 */
public class TransactionModelParser extends AbstractModelParser {

    private BaseTransactionModel model;

    public TransactionModelParser(Context context,
                                  BaseTransactionModel model,
                                  PrinterPaperWidth printerPaperWidth) {
        super(context);
        // context and printerPaperWidth are inherited fields that the render step reads, so they
        // must be set before any bitmap is asked for.
        this.context = context;
        this.printerPaperWidth = printerPaperWidth;
        this.model = model;
    }

    public BaseTransactionModel getModel() {
        return model;
    }

    public void setModel(BaseTransactionModel model) {
        this.model = model;
    }

    @Override
    public Bitmap getPrintableBitmap() {
        return generateBitmapByHtml();
    }

    @Override
    public List<IBitmapGenerator> getBitmapGenerators() {
        List<IBitmapGenerator> list = new LinkedList<>();
        // One generator yields the whole receipt, and each next() call renders it again rather
        // than returning a cached bitmap.
        list.add(new IBitmapGenerator() {
            @Override
            public Bitmap next() {
                return generateBitmapByHtml();
            }
        });
        return list;
    }

    /**
     * Returns null if the template can't be loaded or rendered.
     */
    private Bitmap generateBitmapByHtml() {
        try {
            // The template is chosen by the model's runtime type, so a BIRTransactionModel always
            // gets the BIR layout.
            int resId = model instanceof BIRTransactionModel ? R.raw.bir_transaction : R.raw.transaction;
            Template template = Html2BitmapUtil.getTemplate(context, resId);
            // Only the 58 mm width sets the flag, and it is never set back to false here, so the
            // same model rendered again for wider paper keeps it.
            if (printerPaperWidth == PrinterPaperWidth.Print58) {
                model.setPrinterPaperWidth58(true);
            }
            if (hasLogo()) {
                model.setLogoImage(logoPath);
            }
            // The QR needs both the cashback print switch and a non-empty URL; otherwise any QR
            // image already on the model stays as it was.
            if (model.isEnablePrintCashback() && !TextUtils.isEmpty(model.getCashbackUrl())) {
                model.setCashbackQrCodeImage(Html2BitmapUtil.generateQRBase64(model.getCashbackUrl(), printerPaperWidth));
            }
            if (model.isShowBarcode() && !TextUtils.isEmpty(model.getReceiptId())) {
                model.setBarcodeImage(Html2BitmapUtil.generateBarCodeBase64(model.getReceiptId(), printerPaperWidth));
            }

            // The model is logged after the images are attached, so the log includes the encoded
            // image data.
            Timber.v(new Gson().toJson(model));
            String html = template.apply(model);
            Timber.v(html);
            return Html2BitmapUtil.html2bitmap(context, html, printerPaperWidth);
        } catch (Exception e) {
            // Any failure in loading, encoding or rendering is printed and the method returns
            // null, so callers must handle a null bitmap.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public List<PrintableUnit> getPrintableUnitList() {
        return null;
    }
}
