package zalroTo.Kyatgame.g6bbc

import android.os.Looper

import game.xm.webproject.WebViewPool

import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWebView

/** Starts MainActivity as a new process would: with an empty WebView pool. */
fun launch(): MainActivity {
    WebViewPool::class.java.getDeclaredField("webView").apply { isAccessible = true }.set(WebViewPool, null)
    return Robolectric.buildActivity(MainActivity::class.java).setup().get()
}

fun MainActivity.shadowWebView(): ShadowWebView = shadowOf(webView)

/** Runs the main looper until condition holds, failing after five seconds. */
fun waitUntil(condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 5000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        assertTrue("condition not met in time", System.currentTimeMillis() < deadline)
        Thread.sleep(20)
    }
}
