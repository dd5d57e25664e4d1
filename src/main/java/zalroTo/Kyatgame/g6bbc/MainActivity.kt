/*
 * Hosts the game hall page in a WebView taken from a shared pool and gives the page three
 * JavaScript bridges. It then loads the hall address that the apiUrl API returns, or the url
 * resource when none comes back. onCreate moves the pooled view into the layout, registers
 * JavaUtil, SafeSdkLib and TDAnalyticsLib under the names the page calls, starts the two SDK
 * bridges and fires the hall fetch. The splash and loading views stay visible until a page
 * finishes. The other methods report the network type, the wlan0 address and the cached user
 * agent, and push events into the page.
 */
package zalroTo.Kyatgame.g6bbc

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient

import game.xm.webproject.SafeSdkLib
import game.xm.webproject.TDAnalyticsLib
import game.xm.webproject.WebViewPool

import java.net.NetworkInterface

import org.json.JSONObject

import zalroTo.Kyatgame.g6bbc.databinding.ActivityMainBinding

/**
 * Shows the pooled WebView, hands the page its three bridges and loads the game hall.
 */
class MainActivity : Activity() {

    /**
     * Public and lateinit so tests can reach the same bridge instance the page was given; reading
     * it before onCreate throws UninitializedPropertyAccessException.
     */
    lateinit var mSafeSdkLib: SafeSdkLib
    lateinit var webView: WebView
    private lateinit var binding: ActivityMainBinding
    private var cachedUserAgent = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // init is called before get on every create; tests empty the pool through launch() so each
        // launch gets whatever a fresh pool hands out.
        WebViewPool.init(applicationContext)
        webView = WebViewPool.get()
        // The pooled WebView may still sit in an earlier activity's container.
        (webView.parent as? ViewGroup)?.removeView(webView)
        binding.webContainer.addView(webView)
        // Read once here: the page's bridge calls run off the WebView's thread.
        cachedUserAgent = webView.settings.userAgentString
        // onPageFinished hides both overlays for every finished page, including later loads such
        // as the service URL; once they are gone, repeating it has no further effect.
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                binding.mainSplash.visibility = View.GONE
                binding.loading.visibility = View.GONE
            }
        }

        mSafeSdkLib = SafeSdkLib(this)
        val tdAnalyticsLib = TDAnalyticsLib(this)
        // All three bridges are registered before any loadUrl, because a page only sees interfaces
        // that were added before it loads; the second argument is the global name the page script
        // uses.
        webView.addJavascriptInterface(JavaUtil(this), "JavaUtil")
        webView.addJavascriptInterface(mSafeSdkLib, "SafeSdkLib")
        webView.addJavascriptInterface(tdAnalyticsLib, "TDAnalyticsLib")
        // SafeSdkLib.start fills the SafeInitData that getInitData later returns to the page.
        mSafeSdkLib.start()
        tdAnalyticsLib.start()

        // The callback may run off the main thread, so loadUrl is posted with runOnUiThread. Only
        // the hall address is used. A null or empty address, as after an HTTP error or an
        // unparsable body, falls back to the url resource.
        JavaUtil.fetchHallUrl(getString(R.string.apiUrl)) { hallUrl, _, _ ->
            runOnUiThread {
                webView.loadUrl(if (hallUrl.isNullOrEmpty()) getString(R.string.url) else hallUrl)
            }
        }

        // With no history the click does nothing; it never finishes the activity.
        binding.backButton.setOnClickListener {
            if (webView.canGoBack()) webView.goBack()
        }
        binding.serviceBtn.setOnClickListener {
            webView.loadUrl(getString(R.string.serviceUrl))
        }
    }

    /**
     * Empty until onCreate has run.
     */
    fun getCachedUserAgent(): String = cachedUserAgent

    /**
     * "wifi", "mobile" or "none", from the active network.
     */
    fun getNetworkType(): String {
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        // Only the active network is inspected. No active network gives null capabilities and so
        // "none", and a network that is neither Wi-Fi nor cellular also gives "none". Wi-Fi is
        // checked first, so a network with both transports reports "wifi".
        return when {
            capabilities == null -> "none"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "mobile"
            else -> "none"
        }
    }

    /**
     * wlan0's hardware address, or "" where the system gives none.
     */
    fun getMacAddress(): String {
        // A failing lookup, a missing interface and a null address all fall through the elvis to
        // an empty string.
        val address = try {
            NetworkInterface.getByName("wlan0")?.hardwareAddress
        } catch (e: Exception) {
            null
        } ?: return ""
        // Each byte becomes two uppercase hex digits; %02X formats a negative Byte by its unsigned
        // value, so bytes 10 and -1 join as 0A:FF.
        return address.joinToString(":") { String.format("%02X", it) }
    }

    /**
     * Hands the page an event: its onNativeEvent gets the JSON as a string.
     */
    fun sendEventToJavaScript(webView: WebView, json: String) {
        // JSONObject.quote turns the JSON text into one quoted, escaped JavaScript string literal,
        // so onNativeEvent receives a string it must parse itself rather than an object; no result
        // is read back.
        webView.evaluateJavascript("javascript:onNativeEvent(${JSONObject.quote(json)})", null)
    }
}
