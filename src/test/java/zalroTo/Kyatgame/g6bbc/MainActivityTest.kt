/*
 * Robolectric tests of MainActivity's start-up with a MockWebServer listening on port 18080. They
 * check where the pooled WebView goes and that the splash hides when a page finishes. They check
 * that the hall address from the API is loaded, or the url resource when none comes back. They
 * also cover the back and service buttons and the inflation of both fragment bindings.
 */
package zalroTo.Kyatgame.g6bbc

import android.util.Base64
import android.view.View

import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

import zalroTo.Kyatgame.g6bbc.databinding.FragmentFirstBinding
import zalroTo.Kyatgame.g6bbc.databinding.FragmentSecondBinding

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    // the hall API's stand-in, on the port of apiUrl
    private val server = MockWebServer()

    /**
     * The fixed port is needed because the activity calls the apiUrl resource, not a URL handed
     * out by the server.
     */
    @Before
    fun startServer() = server.start(18080)

    @After
    fun stopServer() = server.shutdown()

    @Test
    fun launchShowsPooledWebViewAndHidesSplashWhenPageFinishes() {
        val activity = launch()
        val splash = activity.requireViewById<View>(R.id.mainSplash)
        val loading = activity.requireViewById<View>(R.id.loading)
        // The WebView must end up in webContainer, detached from any earlier parent.
        assertSame(activity.findViewById(R.id.webContainer), activity.webView.parent)
        assertEquals(View.VISIBLE, splash.visibility)
        assertEquals(View.VISIBLE, loading.visibility)

        // onPageFinished is called by hand since no page really loads under Robolectric; both
        // overlays must then be gone.
        activity.shadowWebView().webViewClient.onPageFinished(activity.webView, "http://localhost/")

        assertEquals(View.GONE, splash.visibility)
        assertEquals(View.GONE, loading.visibility)
    }

    @Test
    fun hallAddressFromApiIsLoaded() {
        // The API returns the hall address base64-encoded without line breaks; the activity must
        // decode it and load it unchanged, query included.
        val hall = "http://localhost:18080/hall?token=1"
        server.enqueue(MockResponse().setBody(
            """{"hallAddr":"${Base64.encodeToString(hall.toByteArray(), Base64.NO_WRAP)}"}"""))

        val activity = launch()

        waitUntil { activity.shadowWebView().lastLoadedUrl == hall }
        // The request path ties the apiUrl resource to /api/hall on this port.
        assertEquals("/api/hall", server.takeRequest().path)
    }

    @Test
    fun gameUrlIsLoadedWhenNoHallComesBack() {
        // A 500 yields no hall address, so the url resource must be loaded.
        server.enqueue(MockResponse().setResponseCode(500))

        val activity = launch()

        waitUntil { activity.shadowWebView().lastLoadedUrl == activity.getString(R.string.url) }
    }

    @Test
    fun backButtonGoesBackAndServiceButtonLoadsServiceUrl() {
        val activity = launch()
        // canGoBack is forced to true so the click reaches goBack exactly once.
        activity.shadowWebView().setCanGoBack(true)

        activity.requireViewById<View>(R.id.backButton).performClick()
        assertEquals(1, activity.shadowWebView().goBackInvocations)

        activity.requireViewById<View>(R.id.serviceBtn).performClick()
        assertEquals(activity.getString(R.string.serviceUrl), activity.shadowWebView().lastLoadedUrl)
    }

    @Test
    fun fragmentBindingsInflateTheirLayouts() {
        val activity = launch()

        val first = FragmentFirstBinding.inflate(activity.layoutInflater)
        val second = FragmentSecondBinding.inflate(activity.layoutInflater)

        // Button texts are compared with literal text, and the text views with string resources.
        assertEquals("Next", first.buttonFirst.text)
        assertEquals(activity.getString(R.string.hello_first_fragment), first.textviewFirst.text)
        assertEquals("Previous", second.buttonSecond.text)
        assertEquals(activity.getString(R.string.hello_second_fragment), second.textviewSecond.text)
    }
}
