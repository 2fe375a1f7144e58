/*
 * Drives the customer-facing display through the RNCfd React Native module under Robolectric and
 * checks the views it draws. Setup starts the activity with an external display attached and
 * fetches the module and display. Each test calls the module with JSON turned into a ReadableMap.
 * Order updates fill the item list and totals, while clearing or a failed parse empties them.
 * Configuration calls switch the idle area between pictures, text, a QR code and a default clock.
 * Two tests call the configuration parser and the number formatting helpers directly.
 */
package com.dorvidor.rn.cfd;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvidor.pos.MainActivity;
import com.dorvidor.rn.cfd.model.CfdConfigurationModel;
import com.dorvidor.standin.NativeMemoryStandIn;
import com.dorvidor.utils.CfdConfigurationModelUtil;
import com.dorvidor.utils.DecimalFormatUtil;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReadableMap;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Map;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The module and display fields are set fresh by setUp before every test and are read by all the
 * helpers below.
 */
@RunWith(RobolectricTestRunner.class)
public class RNCfdModuleTest {

    private RNCfdModule module;
    private CustomerFaceDisplay display;

    /**
     * Gson reads the lenient JSON used here, with single quotes and bare keys, into a Map whose
     * numbers are Doubles, so quantity 2 reaches the module as 2.0.
     */
    @SuppressWarnings("unchecked")
    static ReadableMap map(String json) {
        return Arguments.makeNativeMap(new Gson().fromJson(json, Map.class));
    }

    @Before
    public void setUp() {
        // Any AsyncTask work runs at once on the calling thread, so it has finished before the
        // assertions.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // a second screen plugged in: MainActivity shows the customer display on it
        ShadowDisplayManager.addDisplay("w960dp-h540dp", Display.TYPE_EXTERNAL);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ReactInstanceManager manager = ((ReactApplication) RuntimeEnvironment.getApplication())
                .getReactNativeHost().getReactInstanceManager();
        // The React host is resumed with this activity before the module is fetched by its
        // registered name.
        manager.onHostResume(activity);
        module = (RNCfdModule) manager.getNativeModules().get("RNCfd");
        display = activity.getCustomerFaceDisplay();
        // Every test reads views from this display, so setup stops here if the activity built
        // none.
        assertNotNull(display);
    }

    /**
     * Requires the module method to settle its promise within the call itself, then idles the main
     * looper so that work posted there is applied before views are read.
     */
    private void call(Consumer<Promise> method) {
        PromiseImpl promise = new PromiseImpl();
        method.accept(promise);
        assertTrue(promise.isSettled());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) display.findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return display.findViewById(id).getVisibility();
    }

    private static final String ORDER = "{receiptId:'R-1001', currency:'PHP', storeName:'Dorvidor Cafe', subtotal:1250.5,"
            + " discount:25, tax:10.25, total:1235.75, payments:[], purchasedItems:["
            + " {title:'Latte', quantity:2, subTotal:12, total:10, options:'Oat milk',"
            + "  promotions:[{promotionName:'Happy hour', discount:2}]},"
            + " {title:'Bagel', quantity:1.5, total:1228.5},"
            + " {title:'Service charge', itemType:'ServiceCharge', total:3}]}";

    @Test
    public void updateShowsRowsAndSummaryAndClearEmptiesTheCart() {
        call(p -> module.updateCfdTransactionModel(map(ORDER), p));

        assertEquals("Order R-1001", text(R.id.tv_order));
        // Total quantity is 2 + 1.5 = 3.5, summed over rows that have a quantity.
        assertEquals("3.5", text(R.id.tv_total_quantity));
        assertEquals("Welcome to Dorvidor Cafe", text(R.id.store_name));
        // Amounts use grouping and two decimals: 1250.5 is shown as 1,250.50.
        assertEquals("1,250.50", text(R.id.tv_subtotal));
        assertEquals("25.00", text(R.id.tv_discount));
        // The total carries the currency in front: PHP and 1235.75 give "PHP 1,235.75".
        assertEquals("PHP 1,235.75", text(R.id.tv_total));
        // While the cart has items the empty-cart picture is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, visibility(R.id.img_empty_cart));

        ViewGroup list = display.findViewById(R.id.purchased_item_list);
        assertEquals(3, list.getChildCount());
        View latte = list.getChildAt(0);
        assertEquals("Latte", ((TextView) latte.findViewById(R.id.product_name)).getText().toString());
        assertEquals("2", ((TextView) latte.findViewById(R.id.product_quantity)).getText().toString());
        // The latte row shows its subTotal of 12.00, not its total of 10, and the bagel row, which
        // has no subTotal, hides that view.
        assertEquals("12.00", ((TextView) latte.findViewById(R.id.product_subtotal)).getText().toString());
        ViewGroup promotions = latte.findViewById(R.id.promotion_list);
        assertEquals(1, promotions.getChildCount());
        assertEquals("Happy hour", ((TextView) promotions.getChildAt(0).findViewById(R.id.mNameTv)).getText().toString());
        // A nonzero height shows that the nested promotion list was laid out, not just filled.
        assertTrue(promotions.getChildAt(0).getHeight() > 0);
        View bagel = list.getChildAt(1);
        assertEquals(View.GONE, bagel.findViewById(R.id.product_subtotal).getVisibility());
        assertEquals(0, ((ViewGroup) bagel.findViewById(R.id.promotion_list)).getChildCount());
        // The service charge row has no quantity key and shows empty quantity text.
        assertEquals("", ((TextView) list.getChildAt(2).findViewById(R.id.product_quantity)).getText().toString());
        // Rows are stacked in order, so the bagel row starts no higher than the latte row ends.
        assertTrue(bagel.getTop() >= latte.getBottom());

        call(module::clearDisplay);

        assertEquals(0, list.getChildCount());
        assertEquals(View.VISIBLE, visibility(R.id.img_empty_cart));
        // After clearing, the order text is empty, the quantity is 0, the discount keeps its "- "
        // prefix, and the store name set by the order stays.
        assertEquals("", text(R.id.tv_order));
        assertEquals("0", text(R.id.tv_total_quantity));
        assertEquals("- 0.00", text(R.id.tv_discount));
        assertEquals("0.00", text(R.id.tv_total));
        assertEquals("Welcome to Dorvidor Cafe", text(R.id.store_name));
    }

    @Test
    public void serviceChargeInARecycledProductRowShowsNoOptionsNotesOrSubtotal() {
        call(p -> module.updateCfdTransactionModel(map("{subtotal:12, total:10, payments:[], purchasedItems:[{title:'Latte', quantity:1,"
                + " subTotal:12, total:10, options:'Oat milk', notes:'Hot'}]}"), p));
        call(p -> module.updateCfdTransactionModel(map("{subtotal:3, total:3, payments:[], purchasedItems:["
                + " {title:'Service charge', itemType:'ServiceCharge', total:3}]}"), p));

        View row = ((ViewGroup) display.findViewById(R.id.purchased_item_list)).getChildAt(0);
        assertEquals("Service charge", ((TextView) row.findViewById(R.id.product_name)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.product_options).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.product_notes).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.product_subtotal).getVisibility());
    }

    @Test
    public void transactionMapThatFailsToParseClearsTheDisplay() {
        call(p -> module.updateCfdTransactionModel(map(ORDER), p));
        // "payments" is a required key
        call(p -> module.updateCfdTransactionModel(map(ORDER.replace("payments:[],", "")), p));

        assertEquals(0, ((ViewGroup) display.findViewById(R.id.purchased_item_list)).getChildCount());
        assertEquals(View.VISIBLE, visibility(R.id.img_empty_cart));
    }

    @Test
    public void setConfigurationSwitchesTheIdleArea() {
        // Pins SystemClock to 15:04 in the system zone so the expected clock text does not depend
        // on when the test runs.
        SystemClock.setCurrentTimeMillis(LocalDateTime.of(2024, 5, 6, 15, 4).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
        call(p -> module.setConfiguration(map("{type:'images', storeName:'Dorvidor Cafe', images:['file:///a.png','file:///b.png']}"), p));
        // the small clock above the pictures tells the afternoon in 12-hour time
        assertEquals("03:04 PM", text(R.id.tc_time));
        ViewGroup banner = display.findViewById(R.id.banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The banner holds one child per image URI.
        assertEquals(2, banner.getChildCount());
        assertEquals("Dorvidor Cafe", text(R.id.store_name));
        // The date is hidden in images mode and comes back with the default clock at the end.
        assertEquals(View.GONE, visibility(R.id.tc_date));

        call(p -> module.setConfiguration(map("{type:'text', text:'Free coffee on Mondays'}"), p));
        // Switching to text hides the banner.
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals("Free coffee on Mondays", text(R.id.tv_cfd_text));
        assertEquals(View.VISIBLE, visibility(R.id.tv_cfd_text));

        call(p -> module.setConfiguration(map("{type:'qrCode', qrData:'" + QR_PNG + "', payAccount:'PHP 120.00'}"), p));
        assertEquals(View.VISIBLE, visibility(R.id.mQRRl));
        // The QR image comes from the base64 PNG in qrData, so the ImageView must end up holding a
        // drawable.
        assertNotNull(((ImageView) display.findViewById(R.id.mQRIv)).getDrawable());
        assertEquals("PHP 120.00", text(R.id.mPayAmount));
        call(p -> module.setConfiguration(map("{type:'qrCode', qrData:'" + QR_PNG + "', payAccount:''}"), p));
        // An empty payAccount hides the amount view instead of showing empty text.
        assertEquals(View.GONE, visibility(R.id.mPayAmount));

        call(p -> module.setConfiguration(map("{type:'images', images:[]}"), p));
        // An images configuration with an empty list hides the banner.
        assertEquals(View.GONE, banner.getVisibility());

        // a type that is not a string fails to parse: the default clock with "Welcome!"
        call(p -> module.setConfiguration(map("{type:5}"), p));
        assertEquals(View.GONE, visibility(R.id.mQRRl));
        assertEquals(View.GONE, visibility(R.id.tv_cfd_text));
        assertEquals(View.VISIBLE, visibility(R.id.tc_date));
        assertEquals("Welcome!", text(R.id.store_name));
    }

    @Test
    @Config(shadows = NativeMemoryStandIn.class, instrumentedPackages = "com.facebook.imagepipeline.memory")
    public void bannerShowsItsPictureThroughFresco() throws Exception {
        // Writes a 40x30 solid red PNG into the cache directory and hands it over as a file URI.
        Bitmap red = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "red.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        call(p -> module.setConfiguration(map("{type:'images', images:['" + Uri.fromFile(file) + "']}"), p));

        View picture = ((ViewGroup) display.findViewById(R.id.banner)).getChildAt(0);
        Bitmap frame = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
        // Polls up to 100 rounds until the center pixel is red. Each round draws the view,
        // advances the main looper by 400 ms and draws again. The real sleep lets work on other
        // threads progress, because the looper only moves through idleFor.
        for (int i = 0; i < 100 && frame.getPixel(frame.getWidth() / 2, frame.getHeight() / 2) != Color.RED; i++) {
            Thread.sleep(20);
            // two frames apart, as a display draws them: the picture fades in
            picture.draw(new Canvas(frame));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            picture.draw(new Canvas(frame));
        }
        assertEquals(Color.RED, frame.getPixel(frame.getWidth() / 2, frame.getHeight() / 2));
    }

    /** A 1x1 PNG. */
    private static final String QR_PNG =
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAAAAAA6fptVAAAACklEQVR4nGNgAAAAAgABSK+kcQAAAABJRU5ErkJggg==";

    @Test
    public void configurationParseRules() {
        CfdConfigurationModel model = CfdConfigurationModelUtil.parseMapToModel(map("{type:'images', text:null}"));
        assertEquals("images", model.getType());
        assertEquals(0, model.getImages().size());
        assertEquals(null, model.getText());
        model = CfdConfigurationModelUtil.parseMapToModel(map("{images:['u1','u2']}"));
        assertEquals("u2", model.getImages().get(1));
        try {
            CfdConfigurationModelUtil.parseMapToModel(map("{images:[1]}"));
            throw new AssertionError("an image that is not a string must fail the parse");
        } catch (RuntimeException expected) {
        }
    }

    @Test
    public void numberFormats() {
        assertEquals("0.00", DecimalFormatUtil.formatDouble(null));
        assertEquals("0.13", DecimalFormatUtil.formatDouble(0.125));
        assertEquals("-1,000.00", DecimalFormatUtil.formatDouble(-999.999));
        // With German qualifiers, formatLocalDouble uses a decimal comma and drops a zero
        // fraction: 1.5 gives 1,5 and 2.0 gives 2.
        RuntimeEnvironment.setQualifiers("de");
        assertEquals("1,5", DecimalFormatUtil.formatLocalDouble(RuntimeEnvironment.getApplication(), 1.5));
        assertEquals("2", DecimalFormatUtil.formatLocalDouble(RuntimeEnvironment.getApplication(), 2.0));
    }
}
