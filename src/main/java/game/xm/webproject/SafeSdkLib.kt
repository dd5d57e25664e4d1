/*
 * Initializes a third-party security library (BLC) and exposes its results and device details to
 * page JavaScript. start() fills a shared SafeInitData record with the key, process name, time and
 * init outcome, then fetches a token on a background thread. The JavaScript bridge methods read
 * that record through the activity's mSafeSdkLib field. getZToken fetches the token again off the
 * main thread and passes it to the page's onTokenResult on the UI thread. reportEvent returns a
 * JSON snapshot of device and app details.
 */
package game.xm.webproject

import android.app.Application
import android.content.Context
import android.icu.text.SimpleDateFormat
import android.os.Build
import android.provider.Settings
import android.util.Log
import android.webkit.JavascriptInterface

import zalroTo.Kyatgame.g6bbc.MainActivity
import zalroTo.Kyatgame.g6bbc.R

import com.baselib.fsecguard.ac.BLC

import java.util.Date
import java.util.Locale
import java.util.TimeZone

import kotlin.math.pow
import kotlin.math.sqrt

import org.json.JSONObject

class SafeSdkLib(private val mContext: Context) {

    /**
     * Mutable record shared by start(), the token threads and the bridge methods, so its fields
     * are written from more than one thread.
     */
    private val safeInitData: SafeInitData = SafeInitData()
    /**
     * The cast throws ClassCastException unless the context is a MainActivity, so this class can
     * only be built from that activity.
     */
    private val app: MainActivity = mContext as MainActivity

    fun start() {
        val appKey = mContext.getString(R.string.safeAppKey)
        safeInitData.appKey = appKey

        // Application.getProcessName exists only from API 28.
        val processName = Application.getProcessName()
        safeInitData.processName = processName

        // Formatted to the second in the device's default time zone.
        val initTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())
        safeInitData.initTime = initTime

        // The policy agreement is set before BLC.init is called.
        BLC.setAgreePolicy(app, true)

        val appSecret = mContext.getString(R.string.safeAppSecret)
        val serverUrl = mContext.getString(R.string.safeServerUrl)

        try {
            // The same URL is passed for both server arguments. If init throws, initSuccess
            // records false and start() still goes on to fetch the token.
            BLC.init(app, appKey, appSecret, serverUrl, serverUrl)
            safeInitData.initSuccess = true
        } catch (e: Exception) {
            safeInitData.initSuccess = false
        }

        // Because the token arrives asynchronously, zToken may still be unset when the page calls
        // getInitData right after start(). A null token leaves any earlier value in place.
        Thread {
            val token = BLC.gzfi(app, null, 1000)
            if (token != null) {
                safeInitData.zToken = token
            }
        }.start()
    }

    fun getSafeInitData(): SafeInitData = safeInitData
    /**
     * Reads the instance held by the activity's mSafeSdkLib, not necessarily this one. Any
     * exception yields "{}".
     */
    @JavascriptInterface
    fun getInitData(): String {
        return try {
            val initData = app.mSafeSdkLib.getSafeInitData()

            val result = JSONObject().apply {
                put("initSuccess", initData.initSuccess)
                put("zToken", initData.zToken)
                put("appKey", initData.appKey)
                put("processName", initData.processName)
                put("initTime", initData.initTime)
            }
            result.toString()
        } catch (e: Exception) {
            "{}"
        }
    }
    @JavascriptInterface
    fun getZToken() {
        Thread {
            val zToken = BLC.gzfi(app, null, 1000)
            if (zToken != null) {
                app.mSafeSdkLib.getSafeInitData().zToken = zToken
            }

            // On a null token a fixed fallback message is sent instead, so the page can tell
            // failure only by the text.
            val resultMsg = zToken ?: "获取失败"

            app.runOnUiThread {
                Log.i("js", "getZToken:" + resultMsg)
                // escapeJs keeps the value valid inside the single-quoted JavaScript string
                // literal.
                app.webView.evaluateJavascript("javascript:onTokenResult('${escapeJs(resultMsg)}')", null)
            }
        }.start()
    }

    /**
     * Backslashes are doubled first; otherwise the backslashes added before quotes and line breaks
     * would be doubled too. For example, a'b becomes a\'b. Null yields an empty string.
     */
    private fun escapeJs(str: String?): String {
        if (str == null) return ""
        return str.replace("\\", "\\\\")
            .replace("'", "\\'")
            .replace("\n", "\\n")
            .replace("\r", "\\r")
    }

    @JavascriptInterface
    fun reportEvent(): String {
        return try {
            val json = JSONObject()
            json.put("ts", System.currentTimeMillis())
            json.put("ua", app.getCachedUserAgent())

            var androidId = ""
            try {
                androidId = Settings.Secure.getString(
                    app.contentResolver,
                    Settings.Secure.ANDROID_ID
                ) ?: ""
            } catch (e: Exception) {
                Log.e("JsBridge", "get ANDROID_ID error", e)
            }
            json.put("anid", androidId)

            json.put("mf", Build.MANUFACTURER)
            json.put("model", Build.MODEL)
            json.put("brand", Build.BRAND)

            val displayMetrics = app.resources.displayMetrics
            json.put("reso", "${displayMetrics.widthPixels}x${displayMetrics.heightPixels}")

            // Diagonal in inches, from pixel size divided by densityDpi. For 1080x2400 at 420 dpi:
            // 2.571² + 5.714² = 39.27, whose square root is 6.27, reported as "6.3".
            val screenInches = sqrt(
                (displayMetrics.widthPixels / displayMetrics.densityDpi.toDouble()).pow(2.0) +
                        (displayMetrics.heightPixels / displayMetrics.densityDpi.toDouble()).pow(2.0)
            )
            // Locale.US keeps the decimal separator a dot whatever the device locale.
            json.put("size", String.format(Locale.US, "%.1f", screenInches))

            json.put("os", "Android ${Build.VERSION.RELEASE}")
            json.put("net", app.getNetworkType())
            json.put("mac", app.getMacAddress())

            var versionName = ""
            try {
                versionName = app.packageManager.getPackageInfo(app.packageName, 0).versionName ?: ""
            } catch (e: Exception) {
                Log.e("JsBridge", "get version error", e)
            }
            json.put("ver", versionName)

            val extra = JSONObject().apply {
                put("language", Locale.getDefault().toString())
                put("timezone", TimeZone.getDefault().id)
            }
            json.put("extra", extra)

            json.toString()
        } catch (e: Exception) {
            Log.e("JsBridge", "reportEvent error", e)
            "{}"
        }
    }
}
