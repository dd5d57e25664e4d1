/*
 * Runs the whole start once and prints what it observes instead of asserting. It prints the path
 * the hall API was asked at and the URL the WebView loaded. It then lists which layout children
 * are shown before and after the page finishes, and the SafeSdkLib init data once a token is
 * present. Its dispatcher answers every request with the same hall address.
 */
package zalroTo.Kyatgame.g6bbc

import android.util.Base64
import android.view.View
import android.view.ViewGroup

import game.xm.webproject.SafeSdkLib

import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The app's start under Robolectric (`mvn -q test -Dtest=StartApp`): a local stand-in of the hall
 * API on apiUrl's port, then MainActivity, printing what it shows and loads.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        val hall = "http://localhost:18080/hall/index.html"
        val server = MockWebServer()
        // A dispatcher, unlike a response queue, answers any number of requests with the same
        // body.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse().setBody(
                """{"hallAddr":"${Base64.encodeToString(hall.toByteArray(), Base64.NO_WRAP)}"}""")
        }
        server.start(18080)

        val activity = launch()
        // Waits for the fetch callback to post loadUrl on the main looper.
        waitUntil { activity.shadowWebView().lastLoadedUrl != null }
        println("hall API asked at: ${server.takeRequest().path}")
        println("WebView loads: ${activity.shadowWebView().lastLoadedUrl}")
        printViews(activity)
        // Invoked by hand, as nothing loads the page under Robolectric.
        activity.shadowWebView().webViewClient.onPageFinished(activity.webView, hall)
        println("after the page has finished:")
        printViews(activity)
        val safeSdkLib = activity.shadowWebView().getJavascriptInterface("SafeSdkLib") as SafeSdkLib
        // The token arrives asynchronously; printing earlier would show empty init data.
        waitUntil { activity.mSafeSdkLib.getSafeInitData().zToken.isNotEmpty() }
        println("page bridge SafeSdkLib.getInitData(): ${safeSdkLib.getInitData()}")
        server.shutdown()
    }

    private fun printViews(activity: MainActivity) {
        // The content view's first child is the binding's root; only its direct children are
        // listed, by resource entry name, which throws for a child without an id.
        val root = activity.requireViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        for (i in 0 until root.childCount) {
            val view = root.getChildAt(i)
            val shown = if (view.visibility == View.VISIBLE) "shown" else "hidden"
            println("  ${activity.resources.getResourceEntryName(view.id)} (${view.javaClass.simpleName}): $shown")
        }
    }
}
