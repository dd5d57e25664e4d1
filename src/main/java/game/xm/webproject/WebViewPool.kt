/*
 * Keeps a single preconfigured WebView for the whole process so it is created once and reused.
 * init() must run before get(); otherwise get() throws IllegalStateException.
 */
package game.xm.webproject

import android.content.Context
import android.graphics.Color
import android.webkit.WebSettings
import android.webkit.WebView

object WebViewPool {

    private var webView: WebView? = null

    fun init(appContext: Context) {

        // Later calls keep the first instance and ignore their context.
        if (webView != null) return

        val wv = WebView(appContext)
        val settings = wv.settings

        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.databaseEnabled = true
        settings.allowFileAccess = true
        settings.allowContentAccess = true
        // Lets some insecure subresources load on HTTPS pages.
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        settings.cacheMode = WebSettings.LOAD_DEFAULT

        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true

        settings.setGeolocationEnabled(true)

        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.mediaPlaybackRequiresUserGesture = false

        wv.setBackgroundColor(Color.parseColor("#180404"))

        wv.setLayerType(WebView.LAYER_TYPE_HARDWARE, null)

        webView = wv
    }
    fun get(): WebView {
        return webView ?: throw IllegalStateException("WebView not init")
    }
}
