/*
 * Sets up ThinkingData analytics and exposes identity and property calls to page JavaScript.
 * start() builds a config from string resources and initializes both the shared instance and
 * TDAnalytics. When the isTrack resource is exactly "true", it then registers super properties,
 * enables auto-tracking and sends a one-time app_install event. setSuperPropertiesByJson lets the
 * page add its own keys to the super properties. The install event is guarded twice: by the
 * InstallTracker flag and by a first-check ID built from the device ID and bossId.
 */
package game.xm.webproject

import android.content.Context
import android.util.Log
import android.webkit.JavascriptInterface

import zalroTo.Kyatgame.g6bbc.InstallTracker
import zalroTo.Kyatgame.g6bbc.JavaUtil
import zalroTo.Kyatgame.g6bbc.MainActivity
import zalroTo.Kyatgame.g6bbc.R

import cn.thinkingdata.analytics.TDAnalytics
import cn.thinkingdata.analytics.TDConfig
import cn.thinkingdata.analytics.ThinkingAnalyticsSDK
import cn.thinkingdata.analytics.model.TDFirstEventModel

import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter

import org.json.JSONException
import org.json.JSONObject

class TDAnalyticsLib(private val mContext: Context) {

    private val logTag = "TDAnalytics"
    private val app: MainActivity = mContext as MainActivity
    private var attributionData: String? = null
    private var deepLink: String? = null

    fun start() {
        val taAppId = mContext.getString(R.string.taAppId)
        val taServerUrl = mContext.getString(R.string.taServerUrl)

        val config = TDConfig.getInstance(mContext, taAppId, taServerUrl)
        config.setMode(TDConfig.ModeEnum.DEBUG)
        ThinkingAnalyticsSDK.sharedInstance(config)
        TDAnalytics.init(config)

        // Each of these two calls checks isTrack itself. Super properties are registered before
        // the install event is tracked.
        setSuperProperties()
        trackFirstInstall()
    }

    @JavascriptInterface
    fun setSuperPropertiesByJson(jsonString: String) {
        try {
            val distinctId = TDAnalytics.getDistinctId()
            val bossId = mContext.getString(R.string.bossId)

            // Writes back the ID just read, so the distinct ID itself stays as it was.
            TDAnalytics.setDistinctId(distinctId)

            val inputJson = JSONObject(jsonString)

            val superProperties = JSONObject().apply {
                put("platform", "android")
                put("tenant_id", bossId)
                put("network_type", app.getNetworkType())

                // Page keys are put after the three defaults, so a key with the same name, such as
                // "platform", replaces the default value.
                for (key in inputJson.keys()) {
                    put(key, inputJson.get(key))
                    Log.d(logTag, "setSuperPropertiesByJson key $key")
                    Log.d(logTag, "setSuperPropertiesByJson value ${inputJson.get(key)}")
                }
            }

            TDAnalytics.setSuperProperties(superProperties)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JavascriptInterface
    fun getDistinctId(): String {
        val distinctId = TDAnalytics.getDistinctId()
        Log.d(logTag, "TDAnalytics DistinctId:$distinctId")
        return distinctId
    }

    @JavascriptInterface
    fun getDeviceId(): String {
        val deviceId = TDAnalytics.getDeviceId()
        Log.d(logTag, "TDAnalytics Id:$deviceId")
        return deviceId
    }

    /**
     * Public and callable again. It returns without doing anything unless the isTrack resource
     * equals "true".
     */
    fun setSuperProperties() {
        val isTrack = mContext.getString(R.string.isTrack)

        if (isTrack != "true") {
            return
        }

        val distinctId = TDAnalytics.getDistinctId()
        val bossId = mContext.getString(R.string.bossId)

        TDAnalytics.setDistinctId(distinctId)

        val superProperties = JSONObject().apply {
            put("platform", "android")
            put("tenant_id", bossId)
            put("network_type", app.getNetworkType())
        }
        TDAnalytics.setSuperProperties(superProperties)

        // Bit flags of the auto-tracked event types
        TDAnalytics.enableAutoTrack(35)
    }

    @JavascriptInterface
    fun login(accountId: String) {
        TDAnalytics.login(accountId)
    }

    private fun trackFirstInstall() {
        val isTrack = mContext.getString(R.string.isTrack)

        if (isTrack != "true") {
            return
        }

        // The reported flag is set only after track returns. If an exception occurs first, the
        // event is tried again on the next start.
        if (!InstallTracker.isReported(app)) {
            try {
                val deviceId = TDAnalytics.getDeviceId()
                val bossId = mContext.getString(R.string.bossId)

                // Treated as epoch milliseconds and rendered in the device's time zone.
                val firstInstallTime = JavaUtil.getFirstInstallTime(app)
                val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
                val installTime = LocalDateTime.ofInstant(
                    Instant.ofEpochMilli(firstInstallTime.toLong()),
                    ZoneId.systemDefault()
                )
                val formattedInstallTime = installTime.format(formatter)

                val properties = JSONObject().apply {
                    put("install_timestamp", formattedInstallTime)
                }

                val firstEvent = TDFirstEventModel("app_install", properties)
                // The first-check ID combines both values, for example "abc_42" for device abc and
                // bossId 42, so the library counts this first event once per that pair.
                firstEvent.setFirstCheckId("${deviceId}_${bossId}")
                TDAnalytics.track(firstEvent)

                InstallTracker.markReported(app)

                println("Analytics event=app_install  install_timestamp=$formattedInstallTime")
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }
}
