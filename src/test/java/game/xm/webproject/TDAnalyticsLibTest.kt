/*
 * Robolectric tests of the TDAnalyticsLib bridge that read results straight from the analytics
 * store rather than through the bridge. The private helpers resolve the shared SDK instance by the
 * taAppId and taServerUrl resources. They read slot 10 for super properties and slot 20 for the
 * queued events. The tests cover what start stores, the install event being tracked only once
 * across launches, page overrides and rejected input. They also cover ids persisting across
 * launches with login, and unsetting a single super property.
 */
package game.xm.webproject

import cn.thinkingdata.analytics.TDAnalytics
import cn.thinkingdata.analytics.TDConfig
import cn.thinkingdata.analytics.ThinkingAnalyticsSDK
import cn.thinkingdata.analytics.model.TDFirstEventModel

import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

import zalroTo.Kyatgame.g6bbc.MainActivity
import zalroTo.Kyatgame.g6bbc.R
import zalroTo.Kyatgame.g6bbc.launch
import zalroTo.Kyatgame.g6bbc.shadowWebView

@RunWith(RobolectricTestRunner::class)
class TDAnalyticsLibTest {

    /**
     * TDConfig.getInstance returns the cached config while the application context is unchanged,
     * so sharedInstance yields the same instance that TDAnalytics.init received during launch.
     */
    private fun MainActivity.store() = ThinkingAnalyticsSDK.sharedInstance(
        TDConfig.getInstance(this, getString(R.string.taAppId), getString(R.string.taServerUrl))
    ).mStorageManager.a

    private fun MainActivity.superProperties() =
        store().get(ThinkingAnalyticsSDK.SLOT_SUPER_PROPERTIES, JSONObject())

    /**
     * A missing queue and a missing events array both read as an empty array, so length() is 0
     * before anything is tracked.
     */
    private fun MainActivity.events() =
        store().get(ThinkingAnalyticsSDK.SLOT_EVENTS, JSONObject()).optJSONArray("events") ?: JSONArray()

    private fun MainActivity.bridge() = shadowWebView().getJavascriptInterface("TDAnalyticsLib") as TDAnalyticsLib

    @Test
    fun startStoresSuperPropertiesAndTracksInstallOnce() {
        val activity = launch()

        val superProperties = activity.superProperties()
        assertEquals("android", superProperties.getString("platform"))
        assertEquals(activity.getString(R.string.bossId), superProperties.getString("tenant_id"))
        assertEquals(activity.getNetworkType(), superProperties.getString("network_type"))
        // The first queued event must be app_install.
        val install = activity.events().getJSONObject(0)
        assertEquals("app_install", install.getString("#event_name"))
        // Its first check id joins the device id and bossId with an underscore: device id abc and
        // bossId 9 give abc_9.
        assertEquals("${TDAnalytics.getDeviceId()}_${activity.getString(R.string.bossId)}",
            install.getString("#first_check_id"))
        assertTrue(install.getJSONObject("properties").has("install_timestamp"))
        assertEquals("android", install.getJSONObject("properties").getString("platform"))

        // A second launch in the same test finds the install already marked in preferences and
        // queues nothing, so the queue still holds exactly one event.
        val again = launch()
        assertEquals(1, again.events().length())
    }

    @Test
    fun pageSuperPropertiesOverrideStoredOnes() {
        val activity = launch()

        // Keys from the page replace stored ones of the same name, so platform changes from
        // android to web, while keys the page omits, such as tenant_id, stay.
        activity.bridge().setSuperPropertiesByJson("""{"level": 3, "platform": "web"}""")

        val superProperties = activity.superProperties()
        assertEquals(3, superProperties.getInt("level"))
        assertEquals("web", superProperties.getString("platform"))
        assertEquals(activity.getString(R.string.bossId), superProperties.getString("tenant_id"))
    }

    @Test
    fun invalidJsonOrPropertyNameChangesNothing() {
        val activity = launch()
        val before = activity.superProperties().toString()

        // One argument is not JSON and the other has a property name with a space; both calls must
        // leave the stored super properties unchanged as text.
        activity.bridge().setSuperPropertiesByJson("{not json")
        activity.bridge().setSuperPropertiesByJson("""{"bad key": 1}""")

        assertEquals(before, activity.superProperties().toString())
    }

    @Test
    fun pageGetsPersistedIdsAndLoginMarksLaterEvents() {
        val activity = launch()
        val distinctId = activity.bridge().getDistinctId()
        val deviceId = activity.bridge().getDeviceId()
        assertTrue(distinctId.isNotEmpty() && deviceId.isNotEmpty())

        activity.bridge().login("player-7")
        // Ids are read from a new launch's bridge to show they come from the store and not from
        // the first bridge's memory.
        val again = launch()
        assertEquals(distinctId, again.bridge().getDistinctId())
        assertEquals(deviceId, again.bridge().getDeviceId())

        // Tracked straight through TDAnalytics, so this event sits at index 1 after app_install;
        // the login made before the relaunch must still mark it with the account id.
        TDAnalytics.track(TDFirstEventModel("level_up", JSONObject()))
        val event = again.events().getJSONObject(1)
        assertEquals("player-7", event.getString("#account_id"))
        assertEquals(distinctId, event.getString("#distinct_id"))
    }

    @Test
    fun unsetSuperPropertyRemovesOnlyThatKey() {
        val activity = launch()
        activity.bridge().setSuperPropertiesByJson("""{"level": 3}""")

        // The text after unsetting level is kept so that unsetting an absent key can be shown to
        // change nothing.
        TDAnalytics.unsetSuperProperty("level")
        val afterUnset = activity.superProperties().toString()
        TDAnalytics.unsetSuperProperty("absent")

        assertFalse(activity.superProperties().has("level"))
        assertEquals("android", activity.superProperties().getString("platform"))
        assertEquals(afterUnset, activity.superProperties().toString())
    }
}
