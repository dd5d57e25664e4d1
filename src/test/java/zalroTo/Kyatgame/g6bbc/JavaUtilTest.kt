/*
 * Robolectric tests of JavaUtil, both as the JavaUtil bridge the page calls and through its static
 * HTTP helpers, against a local MockWebServer. Bridge actions that finish asynchronously are
 * observed through the onNativeEvent script they leave on the WebView. The static helpers are
 * awaited through a latch. Connection failures are produced with the URL of a server that has
 * already been shut down, which gives no HTTP status at all.
 */
package zalroTo.Kyatgame.g6bbc

import android.app.ActivityManager
import android.content.Context
import android.os.Process

import java.security.Permission
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer

import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowProcess

@RunWith(RobolectricTestRunner::class)
class JavaUtilTest {

    /**
     * Each test gets a fresh server; it starts on its first url call and is shut down after every
     * test.
     */
    private val server = MockWebServer()
    /**
     * Used decoded as a raw download body and undecoded as the payload of a data URL.
     */
    private val png = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="

    @After
    fun stopServer() = server.shutdown()

    /** Runs call and waits for the result that it hands its callback. */
    private fun <T> result(call: ((T) -> Unit) -> Unit): T {
        // If the callback never fires within five seconds, the assertion fails instead of hanging;
        // value is only read after the latch opens.
        val latch = CountDownLatch(1)
        var value: T? = null
        call { value = it; latch.countDown() }
        assertTrue(latch.await(5, TimeUnit.SECONDS))
        // T may be nullable, so a null body passes through the cast as null.
        @Suppress("UNCHECKED_CAST")
        return value as T
    }

    private fun base64(text: String) = java.util.Base64.getEncoder().encodeToString(text.toByteArray())

    private fun closedPortUrl(): String {
        // The URL is taken before shutdown, so it names a port nothing listens on any more and
        // requests to it fail to connect.
        val url = server.url("/gone").toString()
        server.shutdown()
        return url
    }

    /** The JSON of the event that the page is handed after action. */
    private fun MainActivity.eventAfter(action: () -> Unit): JSONObject {
        // Evaluating an empty script sets lastEvaluatedJavascript to "", so the wait ends only
        // once the action has evaluated something new.
        webView.evaluateJavascript("", null)
        action()
        waitUntil { shadowWebView().lastEvaluatedJavascript != "" }
        val script = shadowWebView().lastEvaluatedJavascript
        // The argument is a quoted JavaScript string. Wrapping it as the value of key e lets
        // JSONObject unquote it, and the unquoted text is then parsed as the event: the argument
        // "{\"code\":200}" becomes {"code":200}.
        val quoted = script.removePrefix("javascript:onNativeEvent(").removeSuffix(")")
        return JSONObject(JSONObject("{\"e\":$quoted}").getString("e"))
    }

    private fun MainActivity.bridge() = shadowWebView().getJavascriptInterface("JavaUtil") as JavaUtil

    @Test
    fun pageReadsAndWritesLocalData() {
        val activity = launch()

        // The value is read back through the bridge and directly from the data preferences file; a
        // missing key comes back as "", not null.
        activity.bridge().setLcoalDataByKey("level", "7")

        assertEquals("7", activity.bridge().getLcoalDataByKey("level"))
        assertEquals("7", activity.getSharedPreferences("data", Context.MODE_PRIVATE).getString("level", null))
        assertEquals("", activity.bridge().getLcoalDataByKey("missing"))
    }

    @Test
    fun pageDownloadsImageIntoGallery() {
        // The body is the decoded image bytes, so the download receives real PNG data.
        server.enqueue(MockResponse().setBody(Buffer().write(java.util.Base64.getDecoder().decode(png))))
        val activity = launch()

        val event = activity.eventAfter {
            activity.bridge().downloadImageToGallery(server.url("/a.png").toString(), "img-1")
        }
        assertEquals("downImage", event.getString("type"))
        assertEquals(event.toString(), 200, event.getInt("code"))
        assertEquals("img-1", event.getString("id"))
    }

    @Test
    fun downloadFailuresReachThePageWithTheirCodes() {
        val activity = launch()
        server.enqueue(MockResponse().setResponseCode(404))
        // Each URL is built lazily, so closedPortUrl shuts the server only when its turn comes,
        // after the 404 case has used the queued response. The expected codes are 1001 for an
        // unparsable URL, 9999 for an HTTP 404 and 1003 for a refused connection.
        val cases = listOf(
            { "not a url" } to 1001,
            { server.url("/missing.png").toString() } to 9999,
            ::closedPortUrl to 1003,
        )
        // The URL is also the assertion message, so a failure names its case.
        for ((makeUrl, code) in cases) {
            val url = makeUrl()
            val event = activity.eventAfter { activity.bridge().downloadImageToGallery(url, "img") }
            assertEquals(url, code, event.getInt("code"))
        }
    }

    @Test
    fun pageSavesBase64ImageIntoGallery() {
        val activity = launch()

        val saved = activity.eventAfter {
            activity.bridge().saveBase64ImageToGallery("data:image/png;base64,$png", "shot.png")
        }
        assertEquals(saved.toString(), 200, saved.getInt("code"))
        assertEquals("shot.png", saved.getString("imageName"))

        // Text that is not base64 yields code 2001 in the event rather than an exception to the
        // caller.
        val invalid = activity.eventAfter { activity.bridge().saveBase64ImageToGallery("@@@not base64", "bad.png") }
        assertEquals(2001, invalid.getInt("code"))
    }

    @Test
    fun pageQuitKillsTheAppsProcesses() {
        val activity = launch()
        // Two of the app's processes are listed, another pid and the test's own one;
        // killAppProcess must kill both before exiting.
        val other = ActivityManager.RunningAppProcessInfo("zalroTo.Kyatgame.g6bbc:web", 4242, null)
        val own = ActivityManager.RunningAppProcessInfo("zalroTo.Kyatgame.g6bbc", Process.myPid(), null)
        shadowOf(activity.getSystemService(ActivityManager::class.java)).setProcesses(listOf(other, own))
        // System.exit would end the test JVM: stop it at the exit check instead.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(status: Int) = throw SecurityException("exit $status")
        })
        // Reaching the line after killAppProcess means it returned without exiting; the
        // SecurityException carries the exit status, which must be 0.
        try {
            activity.bridge().killAppProcess()
            throw AssertionError("killAppProcess returned without exiting")
        } catch (e: SecurityException) {
            assertEquals("exit 0", e.message)
        } finally {
            // Removed in finally so later tests run without the blocking manager.
            System.setSecurityManager(null)
        }
        // ShadowProcess records killProcess calls, so both pids can be checked after the exit was
        // stopped.
        assertTrue(ShadowProcess.wasKilled(4242))
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
    }

    @Test
    fun httpHelpersHandBodyAndCodeOrMinusOne() {
        server.enqueue(MockResponse().setBody("plain"))
        server.enqueue(MockResponse().setResponseCode(503))
        val url = server.url("/x").toString()

        // A 200 hands the body with its code, a 503 hands a null body with its status, and a
        // refused connection hands null with -1.
        assertEquals("plain" to 200, result { done -> JavaUtil.get(url) { body, code -> done(body to code) } })
        assertEquals(null to 503, result { done -> JavaUtil.get(url) { body, code -> done(body to code) } })
        val gone = closedPortUrl()
        assertEquals(null to -1, result { done -> JavaUtil.get(gone) { body, code -> done(body to code) } })
    }

    @Test
    fun getWithParEncodesQueryParameters() {
        server.enqueue(MockResponse().setBody("ok"))

        val code = result { done -> JavaUtil.getWithPar(server.url("/q").toString(), mapOf("k" to "a b", "n" to "1")) { _, c -> done(c) } }

        assertEquals(200, code)
        // The space is encoded as %20 rather than +, and parameters keep the map's insertion
        // order.
        assertEquals("/q?k=a%20b&n=1", server.takeRequest().path)
    }

    @Test
    fun postWithParSendsJsonElseFormElseEmptyBody() {
        repeat(3) { server.enqueue(MockResponse().setBody("ok")) }
        val url = server.url("/p").toString()
        val parameters = mapOf("a" to "1", "b" to "x y")

        // The three calls are awaited in order, so takeRequest returns them in the same order.
        // With a JSON string the body is that JSON, without one the map is form-encoded, and an
        // empty map with no JSON sends an empty body.
        result { done -> JavaUtil.postWithPar(url, parameters, """{"j":1}""") { _, c -> done(c) } }
        result { done -> JavaUtil.postWithPar(url, parameters) { _, c -> done(c) } }
        result { done -> JavaUtil.postWithPar(url, emptyMap()) { _, c -> done(c) } }

        val json = server.takeRequest()
        assertEquals("""{"j":1}""", json.body.readUtf8())
        assertTrue(json.getHeader("Content-Type")!!.startsWith("application/json"))
        val form = server.takeRequest()
        // Form encoding also writes the space as %20.
        assertEquals("a=1&b=x%20y", form.body.readUtf8())
        assertEquals("application/x-www-form-urlencoded", form.getHeader("Content-Type"))
        assertEquals(0L, server.takeRequest().bodySize)
    }

    @Test
    fun fetchHallUrlDecodesEitherSpellingAndFailsToNulls() {
        // Both spellings are present, and the expected result shows that hall_addr wins over
        // hallAddr.
        server.enqueue(MockResponse().setBody(
            """{"hallAddr":"${base64("http://a/")}","hall_addr":"${base64("http://b/")}","loginLink":"${base64("http://login/")}"}"""))
        server.enqueue(MockResponse().setBody("not json"))
        server.enqueue(MockResponse().setResponseCode(404))
        val url = server.url("/api").toString()
        val fetch = { target: String ->
            result<Triple<String?, String?, Int>> { done -> JavaUtil.fetchHallUrl(target) { h, l, c -> done(Triple(h, l, c)) } }
        }

        assertEquals(Triple("http://b/", "http://login/", 200), fetch(url))
        // A body that is not JSON still reports its 200 with null addresses, a 404 reports its
        // code, and a refused connection reports -1.
        assertEquals(Triple(null, null, 200), fetch(url))
        assertEquals(Triple(null, null, 404), fetch(url))
        assertEquals(Triple(null, null, -1), fetch(closedPortUrl()))
    }
}
