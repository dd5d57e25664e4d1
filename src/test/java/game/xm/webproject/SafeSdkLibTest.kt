/*
 * Robolectric tests of the SafeSdkLib bridge as MainActivity wires it. They check that the page's
 * bridge object is the activity's own field and that getInitData reports the SDK start. They also
 * check that getZToken answers the page through onTokenResult, on success and on failure, and that
 * reportEvent describes the device. Each test launches a fresh activity and polls the main looper
 * until the asynchronous SDK work lands.
 */
package game.xm.webproject

import android.net.ConnectivityManager
import android.net.NetworkCapabilities

import com.baselib.fsecguard.ac.BLC

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

import zalroTo.Kyatgame.g6bbc.R
import zalroTo.Kyatgame.g6bbc.launch
import zalroTo.Kyatgame.g6bbc.shadowWebView
import zalroTo.Kyatgame.g6bbc.waitUntil

@RunWith(RobolectricTestRunner::class)
class SafeSdkLibTest {

    @Test
    fun pageGetsInitDataOfTheSdkStart() {
        val activity = launch()
        // The interface registered under SafeSdkLib must be the very instance the activity holds,
        // or state set by start would not be what the page reads.
        val bridge = activity.shadowWebView().getJavascriptInterface("SafeSdkLib") as SafeSdkLib
        assertSame(activity.mSafeSdkLib, bridge)

        // The token arrives asynchronously, so the test polls until zToken is filled before
        // reading the other fields.
        waitUntil { JSONObject(bridge.getInitData()).getString("zToken").isNotEmpty() }
        val initData = JSONObject(bridge.getInitData())

        assertTrue(initData.getBoolean("initSuccess"))
        assertEquals(activity.getString(R.string.safeAppKey), initData.getString("appKey"))
        assertTrue(initData.getString("processName").isNotEmpty())
        // initTime is checked only for its yyyy-MM-dd HH:mm:ss shape, not against the clock.
        assertTrue(initData.getString("initTime").matches(Regex("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d")))
    }

    @Test
    fun pageGetsTokenThroughOnTokenResult() {
        val activity = launch()

        // getZToken answers through the WebView rather than by return value, so the result is read
        // from the last evaluated script.
        activity.mSafeSdkLib.getZToken()

        waitUntil { activity.shadowWebView().lastEvaluatedJavascript != null }
        val token = activity.mSafeSdkLib.getSafeInitData().zToken
        assertTrue(token.isNotEmpty())
        // The script must quote the same token that getSafeInitData stored.
        assertEquals("javascript:onTokenResult('$token')", activity.shadowWebView().lastEvaluatedJavascript)
    }

    @Test
    fun pageGetsFailureTextWhenNoTokenComesBack() {
        val activity = launch()
        // Policy agreement is withdrawn through BLC before the call, and the page must then
        // receive the fixed failure text instead of a token.
        BLC.setAgreePolicy(activity, false)

        activity.mSafeSdkLib.getZToken()

        waitUntil { activity.shadowWebView().lastEvaluatedJavascript != null }
        assertEquals("javascript:onTokenResult('获取失败')", activity.shadowWebView().lastEvaluatedJavascript)
    }

    @Test
    fun reportEventDescribesTheDevice() {
        val activity = launch()
        val connectivityManager = activity.getSystemService(ConnectivityManager::class.java)!!
        // The shadow gives the active network a Wi-Fi transport, so getNetworkType's first
        // matching branch yields "wifi".
        shadowOf(connectivityManager).setNetworkCapabilities(connectivityManager.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also {
                shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            })

        val event = JSONObject(activity.mSafeSdkLib.reportEvent())

        // Every listed key must be present; only ua, net, ver, reso and the timezone inside extra
        // are checked for value.
        for (key in listOf("ts", "ua", "anid", "mf", "model", "brand", "reso", "size", "os", "net", "mac", "ver", "extra")) {
            assertTrue(key, event.has(key))
        }
        // ua must equal the WebView's user agent as cached in onCreate.
        assertEquals(activity.webView.settings.userAgentString, event.getString("ua"))
        assertEquals("wifi", event.getString("net"))
        assertEquals("1.0", event.getString("ver"))
        assertTrue(event.getString("reso").matches(Regex("\\d+x\\d+")))
        assertFalse(event.getJSONObject("extra").getString("timezone").isEmpty())
    }
}
