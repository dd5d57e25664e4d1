/*
 * Replacement for the analytics SDK's static TDAnalytics front (the SDK is not served here),
 * written from its callers: each call goes to the instance that init was given.
 */
package cn.thinkingdata.analytics;

import cn.thinkingdata.analytics.model.TDFirstEventModel;

import org.json.JSONException;
import org.json.JSONObject;

public final class TDAnalytics {

    private static ThinkingAnalyticsSDK instance;
    private static int autoTrackTypes;

    private TDAnalytics() {
    }

    public static void init(TDConfig config) {
        instance = ThinkingAnalyticsSDK.sharedInstance(config);
    }

    public static String getDistinctId() {
        return instance.getId("distinct_id");
    }

    public static void setDistinctId(String distinctId) {
        instance.setId("distinct_id", distinctId);
    }

    public static String getDeviceId() {
        return instance.getId("device_id");
    }

    public static void login(String accountId) {
        instance.setId("account_id", accountId);
    }

    public static void setSuperProperties(JSONObject superProperties) {
        instance.setSuperProperties(superProperties);
    }

    public static void unsetSuperProperty(String key) {
        instance.unsetSuperProperty(key);
    }

    /** Keeps the bit flags of the event types to track on their own. */
    public static void enableAutoTrack(int types) {
        autoTrackTypes = types;
    }

    public static void track(TDFirstEventModel event) throws JSONException {
        instance.track(event);
    }
}
