// Stands in for html2bitmap's Html2Bitmap (com.izettle:html2bitmap, not served here), which lays
// HTML out in an off-screen WebView and screenshots it. WebView doesn't render under Robolectric,
// so this draws the HTML's text, line by line (block tags and <br> break lines, table cells are
// joined with spaces, long lines wrap, <hr> draws a rule), onto a white bitmap of the asked
// width. Images whose source is a data: or file: URI are drawn as their own lines, scaled down
// to the width.
package com.izettle.html2bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Base64;

import com.izettle.html2bitmap.content.WebViewContent;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Html2Bitmap {

    private static final Pattern TOKEN = Pattern.compile("<[^>]*>|[^<]+");
    private static final Pattern TAG_NAME = Pattern.compile("^</?\\s*([a-zA-Z0-9]+)");
    private static final Pattern SRC = Pattern.compile("src\\s*=\\s*[\"']([^\"']*)[\"']", Pattern.CASE_INSENSITIVE);
    private static final String LINE_BREAKING_TAGS = " br p div tr table h1 h2 h3 h4 h5 h6 li ul ol hr ";
    private static final Object RULE = new Object();

    private final Context context;
    private final WebViewContent content;
    private final int bitmapWidth;

    private Html2Bitmap(Builder builder) {
        this.context = builder.context;
        this.content = builder.content;
        this.bitmapWidth = builder.bitmapWidth;
    }

    public Bitmap getBitmap() {
        int margin = bitmapWidth / 40;
        int textWidth = bitmapWidth - 2 * margin;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        // Text size and margin come from the width alone, not from the HTML's CSS as in the
        // library's WebView: a 480 px width gives 25.3 px text and a 12 px margin.
        paint.setTextSize(bitmapWidth / 19f);
        int lineHeight = (int) Math.ceil(paint.getFontSpacing());

        List<Object> lines = new ArrayList<>();
        for (Object block : layout(content.getHtml())) {
            if (block instanceof Bitmap) {
                Bitmap image = (Bitmap) block;
                if (image.getWidth() > textWidth) {
                    image = Bitmap.createScaledBitmap(image, textWidth, Math.max(1, image.getHeight() * textWidth / image.getWidth()), true);
                }
                lines.add(image);
            } else if (block == RULE) {
                lines.add(RULE);
            } else {
                wrap((String) block, paint, textWidth, lines);
            }
        }

        int height = margin * 2;
        for (Object line : lines) {
            height += line instanceof Bitmap ? ((Bitmap) line).getHeight() : lineHeight;
        }
        Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, Math.max(height, 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        int y = margin;
        for (Object line : lines) {
            if (line instanceof Bitmap) {
                Bitmap image = (Bitmap) line;
                canvas.drawBitmap(image, (bitmapWidth - image.getWidth()) / 2f, y, null);
                y += image.getHeight();
            } else if (line == RULE) {
                canvas.drawRect(margin, y + lineHeight / 2f - 1, bitmapWidth - margin, y + lineHeight / 2f + 1, paint);
                y += lineHeight;
            } else {
                canvas.drawText((String) line, margin, y - paint.ascent(), paint);
                y += lineHeight;
            }
        }
        return bitmap;
    }

    /**
     * Splits the HTML into text lines (Strings), rules and images (Bitmaps), in document order.
     */
    private List<Object> layout(String html) {
        // Comments, head, style and script are cut out unread, so no stylesheet or script affects
        // the picture.
        String body = html.replaceAll("(?is)<!--.*?-->|<head.*?</head>|<style.*?</style>|<script.*?</script>", "");
        List<Object> blocks = new ArrayList<>();
        StringBuilder line = new StringBuilder();
        Matcher m = TOKEN.matcher(body);
        while (m.find()) {
            String token = m.group();
            if (!token.startsWith("<")) {
                line.append(decode(token.replaceAll("\\s+", " ")));
                continue;
            }
            Matcher nameMatcher = TAG_NAME.matcher(token);
            String name = nameMatcher.find() ? nameMatcher.group(1).toLowerCase() : "";
            if (LINE_BREAKING_TAGS.contains(" " + name + " ")) {
                if (line.toString().trim().length() > 0 || name.equals("br")) {
                    blocks.add(line.toString().trim());
                }
                line.setLength(0);
                if (name.equals("hr")) {
                    blocks.add(RULE);
                }
            } else if ((name.equals("td") || name.equals("th")) && !token.startsWith("</")) {
                line.append(' ');
            } else if (name.equals("img")) {
                Matcher src = SRC.matcher(token);
                Bitmap image = src.find() ? decodeImage(src.group(1)) : null;
                if (image != null) {
                    if (line.toString().trim().length() > 0) {
                        blocks.add(line.toString().trim());
                    }
                    line.setLength(0);
                    blocks.add(image);
                }
            }
        }
        if (line.toString().trim().length() > 0) {
            blocks.add(line.toString().trim());
        }
        return blocks;
    }

    private static void wrap(String text, Paint paint, int width, List<Object> lines) {
        String rest = text.replaceAll(" {2,}", " ");
        while (rest.length() > 0 && paint.measureText(rest) > width) {
            int n = Math.max(1, paint.breakText(rest, true, width, null));
            int space = rest.lastIndexOf(' ', n);
            int cut = space > 0 ? space : n;
            lines.add(rest.substring(0, cut));
            rest = rest.substring(cut).trim();
        }
        lines.add(rest);
    }

    private static Bitmap decodeImage(String src) {
        try {
            byte[] bytes;
            if (src.startsWith("data:")) {
                bytes = Base64.decode(src.substring(src.indexOf(',') + 1), Base64.DEFAULT);
            } else if (src.startsWith("file:")) {
                bytes = Files.readAllBytes(Paths.get(src.substring("file:".length()).replaceFirst("^/+", "/")));
            } else {
                // Other sources, such as http URLs, give no image here, whereas the library's
                // WebView would load them.
                return null;
            }
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException | IOException e) {
            return null;
        }
    }

    private static String decode(String text) {
        return text.replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">")
                .replace("&quot;", "\"").replace("&#x27;", "'").replace("&#39;", "'")
                .replace("&#x3D;", "=").replace("&#x60;", "`").replace("&amp;", "&");
    }

    public static class Builder {
        private Context context;
        private WebViewContent content;
        private int bitmapWidth = 480;
        private long timeout;
        private int measureDelay;
        private int screenshotDelay;
        private Integer textZoom;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setContent(WebViewContent content) {
            this.content = content;
            return this;
        }

        public Builder setBitmapWidth(int bitmapWidth) {
            this.bitmapWidth = bitmapWidth;
            return this;
        }

        /**
         * Kept but never read: drawing happens at once in getBitmap, whereas the library waits at
         * most this long for the WebView.
         */
        public Builder setTimeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        /**
         * Kept but never read; the library waits this long before measuring the page.
         */
        public Builder setMeasureDelay(int measureDelay) {
            this.measureDelay = measureDelay;
            return this;
        }

        /**
         * Kept but never read; the library waits this long before taking the screenshot.
         */
        public Builder setScreenshotDelay(int screenshotDelay) {
            this.screenshotDelay = screenshotDelay;
            return this;
        }

        /**
         * Kept but never read; the library applies it as the WebView's text zoom.
         */
        public Builder setTextZoom(Integer textZoom) {
            this.textZoom = textZoom;
            return this;
        }

        public Html2Bitmap build() {
            if (context == null || content == null) {
                throw new IllegalStateException("context and content are required");
            }
            return new Html2Bitmap(this);
        }
    }
}
