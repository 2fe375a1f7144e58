// Stands in for html2bitmap's WebViewContent (com.izettle:html2bitmap, not served here): the
// content given to the off-screen WebView. This stand-in only carries the HTML text.
package com.izettle.html2bitmap.content;

public class WebViewContent {

    private final String html;

    private WebViewContent(String html) {
        this.html = html;
    }

    public static WebViewContent html(String html) {
        return new WebViewContent(html);
    }

    public String getHtml() {
        return html;
    }
}
