/*
 * Replacement for the analytics SDK's TDConfig (the SDK is not served here), written from its
 * callers: one configuration per app id, with the mode and the time zone events are written in.
 */
package cn.thinkingdata.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public final class TDConfig {

    public enum ModeEnum { DEBUG }

    private static final Map<String, TDConfig> instances = new HashMap<>();

    final Context context;
    final String appId;
    private ModeEnum mode;

    private TDConfig(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    /** The configuration of appId within this application; a new application gets a new one. */
    public static synchronized TDConfig getInstance(Context context, String appId, String serverUrl) {
        Context appContext = context.getApplicationContext();
        TDConfig config = instances.get(appId);
        if (config == null || config.context != appContext) {
            config = new TDConfig(appContext, appId);
            instances.put(appId, config);
        }
        return config;
    }

    public void setMode(ModeEnum mode) {
        this.mode = mode;
    }

    public TimeZone getDefaultTimeZone() {
        return TimeZone.getDefault();
    }
}
