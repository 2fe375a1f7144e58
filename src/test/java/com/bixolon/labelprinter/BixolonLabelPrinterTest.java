/*
 * Drives BixolonLabelPrinter end to end over loopback TCP under Robolectric. The printer's
 * callback messages are copied onto a queue by a handler on a background HandlerThread, and tests
 * block on that queue for the state, read and toast messages they expect. One test connects to a
 * LanPrinterStandIn, draws text, barcodes and a QR code, prints a PDF written here, queries the
 * model name, then checks the exact bytes the server received. The other tests use bare server
 * sockets to check how a padded model reply is handled and how the model-name timer behaves across
 * reconnects.
 */
package com.bixolon.labelprinter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.bixolon.labelprinter.print.PDFDataManager;
import com.dorvidor.standin.LanPrinterStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The SDK as a library: connect, draw, print, print a PDF, ask the printer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BixolonLabelPrinterTest {
    /**
     * Filled from the handler thread and drained by the test thread; the blocking queue is what
     * passes messages between the two.
     */
    private final BlockingQueue<Message> ui = new LinkedBlockingQueue<>();
    /**
     * Started by newPrinter, so each test may call newPrinter only once; a second start of the
     * same thread throws.
     */
    private final HandlerThread thread = new HandlerThread("label-sdk");

    /**
     * Messages that do not match are dropped for good, so a test must await its messages in the
     * order the printer sends them.
     */
    private Message await(int what, int arg1) throws InterruptedException {
        // The 10 s limit restarts for each message, so a steady stream of other messages can make
        // this wait longer than 10 s in total.
        for (Message msg; (msg = ui.poll(10, TimeUnit.SECONDS)) != null; ) {
            if (msg.what == what && msg.arg1 == arg1) return msg;
        }
        throw new AssertionError("no message " + what + "/" + arg1);
    }

    /**
     * ISO-8859-1 maps each byte to exactly one char, so string indices equal byte offsets and raw
     * bitmap bytes survive the round trip.
     */
    private static String text(byte[] bytes) {
        return new String(bytes, StandardCharsets.ISO_8859_1);
    }

    private BixolonLabelPrinter newPrinter() {
        thread.start();
        Handler handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The looper recycles a message once handleMessage returns, so a copy is queued
                // rather than the original.
                ui.add(Message.obtain(msg));
            }
        };
        return new BixolonLabelPrinter(RuntimeEnvironment.getApplication(), handler, thread.getLooper());
    }

    /** A printer on 127.0.0.1 that answers its model query with reply, or never answers (null). */
    private static ServerSocket printer(String reply) throws IOException {
        ServerSocket server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        if (reply != null) {
            new Thread(() -> {
                try (Socket s = server.accept()) {
                    // Reads up to 64 bytes, taken as the model query, before replying.
                    s.getInputStream().read(new byte[64]);
                    s.getOutputStream().write(reply.getBytes(StandardCharsets.ISO_8859_1));
                    // Blocks until the client sends more or closes, so the link stays open while
                    // the test runs.
                    s.getInputStream().read();
                } catch (IOException ignored) {
                }
            }).start();
        }
        return server;
    }

    @Test
    public void connectsDrawsPrintsAndAnswers() throws Exception {
        try (LanPrinterStandIn standIn = LanPrinterStandIn.start(null)) {
            BixolonLabelPrinter printer = newPrinter();
            printer.connect("127.0.0.1", standIn.getPort());
            // The model query is answered before STATE_CONNECTED arrives, since that message
            // already carries the name in obj.
            Message connected = await(BixolonLabelPrinter.MESSAGE_STATE_CHANGE, BixolonLabelPrinter.STATE_CONNECTED);
            assertEquals("SLP-DX220", connected.obj);
            // SLP-DX220 is expected to give an arg2 of 2, while the padded SRP-770III reply below
            // gives 4.
            assertEquals(2, connected.arg2);

            printer.drawText("Latte", 10, 20, BixolonLabelPrinter.FONT_SIZE_12, 1, 1, 0, BixolonLabelPrinter.ROTATION_NONE, false, true, BixolonLabelPrinter.TEXT_ALIGNMENT_NONE);
            printer.draw1dBarcode("0123456789", 10, 60, BixolonLabelPrinter.BARCODE_CODE128, 2, 4, 48, BixolonLabelPrinter.HRI_BELOW_FONT_SIZE_1, 0, -1);
            printer.draw1dBarcode("0123456789", 10, 120, BixolonLabelPrinter.BARCODE_CODE128, 2, 4, 48, BixolonLabelPrinter.HRI_ABOVE_FONT_SIZE_4, 0, -1);
            printer.drawQrCode("ORDER-42", 200, 60, BixolonLabelPrinter.QR_CODE_MODEL2, BixolonLabelPrinter.ECC_LEVEL_15, 4, BixolonLabelPrinter.ROTATION_NONE);
            printer.print(1, 1);
            printer.printPDF(writePdf().getPath(), 1, 1, 400, 50, false, false);
            // a PDF that is not there: no pages, nothing printed
            File missing = File.createTempFile("missing", ".pdf");
            // Deleting the new temp file leaves a path that surely does not exist.
            missing.delete();
            assertEquals(0, printer.printPDF(missing.getPath(), 1, 1, 400, 50, false, false));
            assertNull(PDFDataManager.getBitmaptoPDFPages(RuntimeEnvironment.getApplication(), missing.getPath(), 0));
            printer.getPrinterInformation(BixolonLabelPrinter.PRINTER_INFORMATION_MODEL_NAME);
            assertEquals("SLP-DX220", await(BixolonLabelPrinter.MESSAGE_READ, BixolonLabelPrinter.PROCESS_GET_INFORMATION_MODEL_NAME).obj);
            printer.disconnect();

            String sent = text(standIn.received());
            // In the expected bytes HRI_BELOW_FONT_SIZE_1 is sent as 1 and HRI_ABOVE_FONT_SIZE_4
            // as 8, each command ends in CR LF, and print(1, 1) becomes P1,1.
            assertTrue(sent, sent.contains("T10,20,3,1,1,0,0,N,B,'Latte'\r\nB110,60,1,2,4,48,1,0,'0123456789'\r\nB110,120,1,2,4,48,8,0,'0123456789'\r\nB2200,60,Q,2,M,4,0,'ORDER-42'\r\nP1,1\r\n"));
            // the 200 x 100 pt page at 400 dots: 50 bytes a row, 200 rows, then its own print
            int ld = sent.indexOf("LD");
            assertTrue(ld > 0);
            // A 400-dot width packs 8 dots a byte, giving 50 bytes; the 200 pt page scales by 400
            // / 200 = 2, so its 100 pt height gives 200 rows, each count sent as two bytes, low
            // byte first.
            assertEquals(text(new byte[]{'L', 'D', 0, 0, 0, 0, 50, 0, (byte) 200, 0}), sent.substring(ld, ld + 10));
            // The 10-byte header plus 50 * 200 = 10000 data bytes puts the PDF's own print command
            // right after the bitmap.
            assertEquals("\r\nP1,1\r\n", sent.substring(ld + 10 + 50 * 200, ld + 10 + 50 * 200 + 8));
            // At least one non-zero byte shows the rendered text reached the bitmap rather than a
            // blank page.
            assertTrue(sent.substring(ld + 10, ld + 10 + 50 * 200).chars().anyMatch(c -> c != 0));
        }
    }

    /** An SRP-770III that pads its name still gets its model and width. */
    @Test
    public void aPaddedModelReplyIsNamed() throws Exception {
        try (ServerSocket srp = printer("SRP-770III  \r\n")) {
            BixolonLabelPrinter printer = newPrinter();
            printer.connect("127.0.0.1", srp.getLocalPort());
            assertEquals(4, await(BixolonLabelPrinter.MESSAGE_STATE_CHANGE, BixolonLabelPrinter.STATE_CONNECTED).arg2);
            printer.disconnect();
        }
    }

    /** Once the model is named, the first link's 10 s wait for it must not drop a later link. */
    @Test
    public void aNamedModelStopsItsTimer() throws Exception {
        try (LanPrinterStandIn standIn = LanPrinterStandIn.start(null); ServerSocket slow = printer(null)) {
            BixolonLabelPrinter printer = newPrinter();
            printer.connect("127.0.0.1", standIn.getPort());
            await(BixolonLabelPrinter.MESSAGE_STATE_CHANGE, BixolonLabelPrinter.STATE_CONNECTED);
            // Binding then closing a socket yields a port that refuses connections.
            ServerSocket gone = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
            gone.close();
            printer.connect("127.0.0.1", gone.getLocalPort()); // refused: the model is cleared
            await(BixolonLabelPrinter.MESSAGE_TOAST, 0);
            // Robolectric's clock moves by hand: 5 s after the first link, the slow server is
            // linked.
            ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
            printer.connect("127.0.0.1", slow.getLocalPort()); // has 10 s to name its model
            await(BixolonLabelPrinter.MESSAGE_DEVICE_NAME, 0);
            // Now 11 s have passed since the first link but only 6 s since the slow one, so only a
            // timer left over from the first link would be due.
            ShadowSystemClock.advanceBy(Duration.ofSeconds(6));
            // Runs the tasks now due on the printer's looper; a timer still pending from the first
            // link would fire here and drop the connection.
            shadowOf(thread.getLooper()).idle();
            assertTrue(printer.isConnected());
            printer.disconnect();
        }
    }

    /** One 200 x 100 pt page with a line of text. */
    private static File writePdf() throws Exception {
        String content = "BT /F1 24 Tf 20 60 Td (Table 7) Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 200 100] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            // Each xref entry is exactly 20 bytes and records the object's byte offset, which
            // pdf.length() gives because every char is ASCII.
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        // The xref table's own offset, written after startxref so a reader can find the table.
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        File file = File.createTempFile("label", ".pdf");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(pdf.toString().getBytes(StandardCharsets.ISO_8859_1));
        }
        return file;
    }
}
