// Stand-in for com.bxl.mupdf.MuPDFCore, the native MuPDF library that ships with the Bixolon
// label-printer SDK. It reads the PDF itself: the page tree, each page's MediaBox, and the text
// that the page content shows (Tj, TJ, ', with Td/TD/Tm/T* positions and the Tf size, FlateDecode
// streams inflated), drawn in black on white. Other drawing (paths, images, fonts) is not rendered.
package com.bxl.mupdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.Inflater;

public class MuPDFCore {
    private static final Pattern OBJECT = Pattern.compile("(\\d+)\\s+\\d+\\s+obj\\b(.*?)\\bendobj", Pattern.DOTALL);
    private static final Pattern REF = Pattern.compile("(\\d+)\\s+\\d+\\s+R");

    private final Map<String, String> objects = new HashMap<>();
    private final List<String> pages = new ArrayList<>();

    public class Cookie {
    }

    public MuPDFCore(Context context, String filename) throws Exception {
        String pdf = new String(Files.readAllBytes(new File(filename).toPath()), StandardCharsets.ISO_8859_1);
        if (!pdf.startsWith("%PDF")) throw new Exception("not a PDF file: " + filename);
        Matcher m = OBJECT.matcher(pdf);
        while (m.find()) objects.put(m.group(1), m.group(2));
        Matcher root = Pattern.compile("/Root\\s+(\\d+)\\s+\\d+\\s+R").matcher(pdf);
        String catalog = root.find() ? objects.get(root.group(1)) : null;
        String tree = catalog == null ? null : ref(catalog, "/Pages");
        if (tree == null) throw new Exception("no page tree in " + filename);
        addPages(tree);
    }

    public int countPages() {
        return pages.size();
    }

    /** Releases the document (the native library frees its memory and closes the file). */
    public synchronized void onDestroy() {
        objects.clear();
        pages.clear();
    }

    /** Size in points; a page outside the document throws IllegalArgumentException. */
    public synchronized PointF getPageSize(int page) {
        // The size comes from the MediaBox alone, inherited through /Parent, or 612 x 792 when
        // there is none; MuPDF also applies the page's CropBox and /Rotate.
        float[] box = mediaBox(page(page));
        return new PointF(box[2] - box[0], box[3] - box[1]);
    }

    /** Draws the page scaled to pageW x pageH; the patch at (patchX, patchY) lands in bm. */
    public synchronized void drawPage(Bitmap bm, int page, int pageW, int pageH, int patchX, int patchY, int patchW, int patchH, Cookie cookie) {
        // The cookie is never read; in MuPDF it lets the caller follow and abort the render.
        String dict = page(page);
        float[] box = mediaBox(dict);
        Canvas canvas = new Canvas(bm);
        canvas.drawColor(Color.WHITE);
        canvas.clipRect(0, 0, patchW, patchH);
        canvas.translate(-patchX, -patchY);
        canvas.scale(pageW / (box[2] - box[0]), pageH / (box[3] - box[1]));
        canvas.translate(-box[0], box[3]);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        String contents = value(dict, "/Contents");
        if (contents == null) return;
        Matcher refs = REF.matcher(contents);
        while (refs.find()) drawText(canvas, paint, stream(objects.get(refs.group(1))));
    }

    private String page(int page) {
        if (page < 0 || page >= pages.size()) throw new IllegalArgumentException("no page " + page);
        return pages.get(page);
    }

    private void addPages(String id) {
        String node = objects.get(id);
        if (node == null) return;
        if (node.matches("(?s).*/Type\\s*/Pages\\b.*")) {
            String kids = value(node, "/Kids");
            if (kids == null) return;
            Matcher m = REF.matcher(kids);
            while (m.find()) addPages(m.group(1));
        } else {
            pages.add(node);
        }
    }

    private float[] mediaBox(String dict) {
        for (String node = dict; node != null; ) {
            Matcher m = Pattern.compile("/MediaBox\\s*\\[([^\\]]*)\\]").matcher(dictOf(node));
            if (m.find()) {
                String[] v = m.group(1).trim().split("\\s+");
                return new float[]{Float.parseFloat(v[0]), Float.parseFloat(v[1]), Float.parseFloat(v[2]), Float.parseFloat(v[3])};
            }
            String parent = ref(node, "/Parent");
            node = parent == null ? null : objects.get(parent);
        }
        return new float[]{0, 0, 612, 792};
    }

    private static String dictOf(String object) {
        int stream = object.indexOf("stream");
        return stream < 0 ? object : object.substring(0, stream);
    }

    /** The raw value after key: a reference, an array, or a token. */
    private static String value(String object, String key) {
        Matcher m = Pattern.compile(Pattern.quote(key) + "\\s*(\\[[^\\]]*\\]|\\d+\\s+\\d+\\s+R|[^/\\s>]+)").matcher(dictOf(object));
        return m.find() ? m.group(1) : null;
    }

    private static String ref(String object, String key) {
        String v = value(object, key);
        Matcher m = v == null ? null : REF.matcher(v);
        return m != null && m.lookingAt() ? m.group(1) : null;
    }

    private static String stream(String object) {
        if (object == null) return "";
        Matcher m = Pattern.compile("stream\\r?\\n(.*?)\\r?\\n?endstream", Pattern.DOTALL).matcher(object);
        if (!m.find()) return "";
        byte[] data = m.group(1).getBytes(StandardCharsets.ISO_8859_1);
        // Only FlateDecode is undone; a stream under any other filter is parsed as it stands,
        // where MuPDF would decode it.
        if (!dictOf(object).contains("/FlateDecode")) return m.group(1);
        Inflater inflater = new Inflater();
        inflater.setInput(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        try {
            while (!inflater.finished()) {
                int n = inflater.inflate(buf);
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) break;
                out.write(buf, 0, n);
            }
        } catch (Exception e) {
            return "";
        } finally {
            inflater.end();
        }
        return new String(out.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    /** Runs the text operators of one content stream; y is flipped so the page top is 0. */
    private static void drawText(Canvas canvas, Paint paint, String content) {
        List<Object> operands = new ArrayList<>();
        float size = 12, lineX = 0, lineY = 0, leading = 0;
        int i = 0, n = content.length();
        while (i < n) {
            char c = content.charAt(i);
            if (Character.isWhitespace(c)) {
                i++;
            } else if (c == '%') {
                while (i < n && content.charAt(i) != '\n') i++;
            } else if (c == '(') {
                StringBuilder sb = new StringBuilder();
                int depth = 0;
                for (i++; i < n; i++) {
                    char ch = content.charAt(i);
                    if (ch == '\\' && i + 1 < n) {
                        char e = content.charAt(++i);
                        sb.append(e == 'n' ? '\n' : e == 't' ? '\t' : e == 'r' ? '\r' : e);
                    } else if (ch == '(') {
                        depth++;
                        sb.append(ch);
                    } else if (ch == ')') {
                        if (depth-- == 0) break;
                        sb.append(ch);
                    } else {
                        sb.append(ch);
                    }
                }
                i++;
                operands.add(sb.toString());
            } else if (c == '[' || c == ']') {
                i++;
            } else if (c == '<' && i + 1 < n && content.charAt(i + 1) != '<') {
                int end = content.indexOf('>', i);
                String hex = content.substring(i + 1, end < 0 ? n : end).replaceAll("\\s", "");
                StringBuilder sb = new StringBuilder();
                for (int h = 0; h + 1 < hex.length(); h += 2) sb.append((char) Integer.parseInt(hex.substring(h, h + 2), 16));
                operands.add(sb.toString());
                i = end < 0 ? n : end + 1;
            } else if (c == '<' || c == '>' || c == '{' || c == '}') {
                i += c == '<' ? 2 : 1;
            } else {
                int start = i;
                while (i < n && "()[]<>{}/% \t\r\n".indexOf(content.charAt(i)) < 0) i++;
                if (c == '/') {
                    i = Math.max(i, start + 1);
                    while (i < n && "()[]<>{}/% \t\r\n".indexOf(content.charAt(i)) < 0) i++;
                    operands.add(new StringBuilder(content.substring(start, i))); // a name, not text
                    continue;
                }
                String token = content.substring(start, i);
                if (token.isEmpty()) {
                    i++;
                    continue;
                }
                if (token.matches("[-+]?\\d*\\.?\\d+")) {
                    operands.add(Float.parseFloat(token));
                    continue;
                }
                int count = operands.size();
                switch (token) {
                    case "BT":
                        lineX = lineY = 0;
                        break;
                    case "Tf":
                        if (count >= 1 && operands.get(count - 1) instanceof Float) size = (Float) operands.get(count - 1);
                        break;
                    case "TL":
                        if (count >= 1 && operands.get(count - 1) instanceof Float) leading = (Float) operands.get(count - 1);
                        break;
                    case "Td":
                    case "TD":
                    case "Tm":
                        if (count >= 2 && operands.get(count - 1) instanceof Float && operands.get(count - 2) instanceof Float) {
                            float x = (Float) operands.get(count - 2), y = (Float) operands.get(count - 1);
                            // Only the last two Tm operands, the translation, are kept; the scale,
                            // skew and rotation that MuPDF applies are dropped.
                            if (token.equals("Tm")) {
                                lineX = x;
                                lineY = y;
                            } else {
                                lineX += x;
                                lineY += y;
                                if (token.equals("TD")) leading = -y;
                            }
                        }
                        break;
                    case "T*":
                    case "'":
                        // With no leading set, PDF moves the line by 0 here; this moves it down by
                        // 1.2 times the font size instead.
                        lineY -= leading != 0 ? leading : size * 1.2f;
                        if (token.equals("T*")) break;
                        // fall through: ' shows its string on the new line
                    case "Tj":
                    case "TJ":
                        StringBuilder text = new StringBuilder();
                        for (Object o : operands) if (o instanceof String) text.append(o);
                        paint.setTextSize(size);
                        canvas.drawText(text.toString(), lineX, -lineY, paint);
                        break;
                    // Every other operator, such as cm, q, Q, Tc, Tw or a colour change, is
                    // dropped with its operands, so the transforms, spacing and colours that MuPDF
                    // applies have no effect here.
                    default:
                        break;
                }
                operands.clear();
            }
        }
    }
}
