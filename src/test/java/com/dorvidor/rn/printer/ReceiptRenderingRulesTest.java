/*
 * No printer is involved here. Each test builds a ReadableMap from lenient JSON, passes it
 * straight to a model util or parser, and checks the resulting model, the HTML the parsers log, or
 * the bitmap widths. setUp plants a Timber tree that keeps every logged message containing <html>,
 * in order, and tearDown uproots it. The tests index that list by the order in which pages were
 * rendered.
 */
package com.dorvidor.rn.printer;

import android.content.Context;

import com.dorvidor.rn.printer.model.BIRTransactionModel;
import com.dorvidor.rn.printer.model.KitchenTicketHBSModel;
import com.dorvidor.rn.printer.model.TransactionHBSModel;
import com.dorvidor.rn.printer.modelparser.IBitmapGenerator;
import com.dorvidor.rn.printer.modelparser.impl.KitchenTicketModelParser;
import com.dorvidor.rn.printer.modelparser.impl.TransactionModelParser;
import com.dorvidor.rn.printer.printer.PrinterPaperWidth;
import com.dorvidor.rn.printer.util.BIRTransactionModelUtil;
import com.dorvidor.rn.printer.util.Html2BitmapUtil;
import com.dorvidor.rn.printer.util.KitchenTicketHBSModelUtil;
import com.dorvidor.rn.printer.util.TransactionHBSModelUtil;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The rules the receipt and ticket jobs rest on: how the bridge data is read into the models,
 * when the cashback QR and barcode are rendered, how label tickets are split and numbered, and
 * the bitmap width per paper.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReceiptRenderingRulesTest {

    /**
     * One entry per rendered page, in render order. The label test reads entries 0 to 4.
     */
    private final List<String> html = new ArrayList<>();
    private Context ctx;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        // the parsers log every HTML page they render
        Timber.plant(new Timber.Tree() {
            @Override
            protected void log(int priority, String tag, String message, Throwable t) {
                if (message.contains("<html>")) {
                    html.add(message);
                }
            }
        });
    }

    @After
    public void tearDown() {
        Timber.uprootAll();
    }

    /**
     * The tests' JSON uses unquoted names and single quotes, which Gson's fromJson accepts.
     * Numbers in the resulting untyped map are Doubles, which is how 3.7 reaches the payment id
     * test.
     */
    @SuppressWarnings("unchecked")
    private static ReadableMap map(String json) {
        return Arguments.makeNativeMap(new Gson().fromJson(json, Map.class));
    }

    @Test
    public void standardReceiptReadsChannelItemsAndDefaults() {
        TransactionHBSModel model = TransactionHBSModelUtil.parseMapToModel(map("{channel:2, salesChannel:1,"
                + "purchasedItems:[null, {itemName:'Tea', promotions:[null, {promotionName:'Promo'}]}]}"));
        // salesChannel counts only together with takeawayCharge
        assertEquals(2, model.getChannel());
        // The null item is dropped, leaving one item. Inside it the null promotion is dropped too,
        // and the missing discount becomes an empty string.
        assertEquals(1, model.getPurchasedItems().size());
        assertEquals("Promo", model.getPurchasedItems().get(0).getPromotions().get(0).getPromotionName());
        assertEquals("", model.getPurchasedItems().get(0).getPromotions().get(0).getDiscount());
        // Absent fields take defaults: a big receipt title, no register number, and an empty
        // payment list rather than null.
        assertTrue(model.isReceiptTitleBig());
        assertNull(model.getRegisterNumber());
        assertTrue(model.getPayment().isEmpty());

        // When takeawayCharge is present, salesChannel 1 replaces channel 2.
        model = TransactionHBSModelUtil.parseMapToModel(map("{channel:2, salesChannel:1, takeawayCharge:'1.00'}"));
        assertEquals(1, model.getChannel());
        assertEquals("1.00", model.getTakeawayCharge());
    }

    @Test
    public void birReceiptReadsLoyaltyAndPaymentIds() {
        BIRTransactionModel model = BIRTransactionModelUtil.parseMapToModel(map("{loyaltyEarned:'5', loyaltySpent:'2',"
                + "loyaltyBalance:'9', payment:[{paymentMethodId:3.7, paymentMethodName:'Cash'}, {paymentMethodName:'Card'}]}"));
        assertEquals("5", model.getLoyaltyEarned());
        assertEquals("2", model.getLoyaltySpent());
        assertEquals("9", model.getLoyaltyBalance());
        // A paymentMethodId of 3.7 is read as 3. The entry without an id keeps null, and a map
        // without purchasedItems still gives an empty list.
        assertEquals(Integer.valueOf(3), model.getPayment().get(0).getPaymentMethodId());
        assertNull(model.getPayment().get(1).getPaymentMethodId());
        assertTrue(model.getPurchasedItems().isEmpty());
    }

    @Test
    public void cashbackQrAndBarcodeAreRenderedOnlyWhenAsked() {
        TransactionHBSModel model = TransactionHBSModelUtil.parseMapToModel(map("{cashbackUrl:'https://x.invalid/c',"
                + "receiptId:'', showBarcode:true, footerLabelString:'Bye'}"));
        // Rendering the first page fills the model's images. With an empty receiptId and cashback
        // printing not enabled, neither the QR code nor the barcode is made, even though
        // showBarcode is true, and the page has no img tag.
        new TransactionModelParser(ctx, model, PrinterPaperWidth.Print80).getBitmapGenerators().get(0).next();
        assertNull(model.getCashbackQrCodeImage());
        assertNull(model.getBarcodeImage());
        assertFalse(html.get(0).contains("<img"));
        assertTrue(html.get(0).contains("Bye"));

        // Enabling cashback and giving a receiptId makes both images PNG data URIs. The QR code's
        // URI is inlined in the second page, and Print58 sets the 58 flag.
        model.setEnablePrintCashback(true);
        model.setReceiptId("R-1");
        new TransactionModelParser(ctx, model, PrinterPaperWidth.Print58).getBitmapGenerators().get(0).next();
        assertTrue(model.getCashbackQrCodeImage().startsWith("data:image/png;base64,"));
        assertTrue(model.getBarcodeImage().startsWith("data:image/png;base64,"));
        assertTrue(model.getIsPrinterPaperWidth58());
        assertTrue(html.get(1).contains(model.getCashbackQrCodeImage()));
    }

    @Test
    public void labelPrinterGetsNoteThenOneLabelPerUnitNumberedUpToPreviousTotal() {
        KitchenTicketHBSModel model = KitchenTicketHBSModelUtil.parseMapToModel(map("{note:'No nuts', noteTitle:'Note',"
                + "purchasedItems:[{title:'Tea', quantity:2, previousTotal:5, total:5}, {title:'Cake', quantity:-1, total:6}],"
                + "takeawayItems:[{title:'Bun', quantity:1, total:7}]}"));
        // The true argument asks for label tickets at Print25. There is one label for the note,
        // then one per unit. Tea, with quantity 2 and previousTotal 5, gives 4/5 and 5/5, counting
        // up to previousTotal. Cake, with quantity -1, still gets one label, 6/6, from its total.
        // The takeaway Bun follows the purchased items as 7/7. That makes 1 + 2 + 1 + 1 = 5
        // labels, each 250 wide.
        List<IBitmapGenerator> labels = new KitchenTicketModelParser(ctx, model, PrinterPaperWidth.Print25, true).getBitmapGenerators();
        assertEquals(5, labels.size());
        for (IBitmapGenerator label : labels) {
            assertEquals(250, label.next().getWidth());
        }
        assertTrue(html.get(0).contains("No nuts"));
        assertTrue(html.get(1).contains("Tea") && html.get(1).contains(" 4/5"));
        assertTrue(html.get(2).contains("Tea") && html.get(2).contains(" 5/5"));
        assertTrue(html.get(3).contains("Cake") && html.get(3).contains(" 6/6"));
        assertTrue(html.get(4).contains("Bun") && html.get(4).contains(" 7/7"));
    }

    @Test
    public void kitchenItemNumbersSentAsNullTakeTheirDefaults() {
        // previousTotal and index sent as explicit nulls become 0, not null.
        KitchenTicketHBSModel model = KitchenTicketHBSModelUtil.parseMapToModel(map("{purchasedItems:[{title:'Tea',"
                + " quantity:1, previousTotal:null, index:null}]}"));
        assertEquals(Integer.valueOf(0), model.getPurchasedItems().get(0).getPreviousTotal());
        assertEquals(Integer.valueOf(0), model.getPurchasedItems().get(0).getIndex());
    }

    @Test
    public void bitmapWidthFollowsThePaper() {
        // Print80, Print58 and Print25 give bitmaps 580, 380 and 250 pixels wide.
        assertEquals(580, Html2BitmapUtil.html2bitmap(ctx, "<p>x</p>", PrinterPaperWidth.Print80).getWidth());
        assertEquals(380, Html2BitmapUtil.html2bitmap(ctx, "<p>x</p>", PrinterPaperWidth.Print58).getWidth());
        assertEquals(250, Html2BitmapUtil.html2bitmap(ctx, "<p>x</p>", PrinterPaperWidth.Print25).getWidth());
    }
}
