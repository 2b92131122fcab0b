/*
 * Sets WebViews up and wraps an HTML fragment into a full UTF-8 page sized to the device width.
 */
package web

import android.webkit.WebView
import android.webkit.WebViewClient

object WebViewHelper {
    // Links open inside the WebView
    fun setup(webView: WebView) {
        webView.webViewClient = WebViewClient()
    }

    /**
     * content goes into the body as it is; for example, "<p>x</p>" becomes the body of a doctype
     * page with a device-width viewport.
     */
    fun toHtml(content: String) = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">" +
        "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"></head>" +
        "<body>$content</body></html>"
}
