/*
 * Replacement for the analytics SDK's ThinkingAnalyticsSDK (the SDK is not served here), written
 * from its callers: one instance per configuration, holding the store that L and M change, the
 * persisted ids and the event queue. Nothing is sent: the analytics server is not rebuilt.
 */
package cn.thinkingdata.analytics;

import cn.thinkingdata.analytics.model.TDFirstEventModel;
import cn.thinkingdata.analytics.persistence.a_2;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ThinkingAnalyticsSDK {

    /** Store slots: 10 holds the super properties (L, M). */
    public static final int SLOT_IDENTITY = 1;
    public static final int SLOT_SUPER_PROPERTIES = 10;
    public static final int SLOT_EVENTS = 20;

    private static final Map<TDConfig, ThinkingAnalyticsSDK> instances = new HashMap<>();

    public final TDConfig mConfig;
    public final a_2 mStorageManager;

    private ThinkingAnalyticsSDK(TDConfig config) {
        this.mConfig = config;
        this.mStorageManager = new a_2(config.context, config.appId);
    }

    public static synchronized ThinkingAnalyticsSDK sharedInstance(TDConfig config) {
        ThinkingAnalyticsSDK sdk = instances.get(config);
        if (sdk == null) {
            sdk = new ThinkingAnalyticsSDK(config);
            instances.put(config, sdk);
        }
        return sdk;
    }

    public void setSuperProperties(JSONObject superProperties) {
        new L(this, superProperties).run();
    }

    public void unsetSuperProperty(String key) {
        new M(key, this).run();
    }

    /** The stored id under key; a distinct or device id is made once and kept. */
    String getId(String key) {
        synchronized (mStorageManager.d_2) {
            JSONObject identity = mStorageManager.a.get(SLOT_IDENTITY, new JSONObject());
            String id = identity.optString(key);
            if (id.isEmpty() && !key.equals("account_id")) {
                id = UUID.randomUUID().toString();
                setId(key, id);
            }
            return id;
        }
    }

    void setId(String key, String id) {
        synchronized (mStorageManager.d_2) {
            JSONObject identity = mStorageManager.a.get(SLOT_IDENTITY, new JSONObject());
            try {
                identity.put(key, id);
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
            mStorageManager.a.save(SLOT_IDENTITY, identity);
        }
    }

    /** Builds the event and appends it to the store's event queue. */
    void track(TDFirstEventModel model) throws JSONException {
        JSONObject event = new JSONObject()
                .put("#type", "track")
                .put("#event_name", model.getEventName())
                .put("#distinct_id", getId("distinct_id"))
                .put("#device_id", getId("device_id"))
                .put("#first_check_id", model.getFirstCheckId());
        // z writes the Date as text in the configured zone, as it does for Date properties
        cn.thinkingdata.analytics.utils.z.a(new JSONObject().put("#time", new Date()), event,
                mConfig.getDefaultTimeZone());
        String accountId = getId("account_id");
        if (!accountId.isEmpty()) {
            event.put("#account_id", accountId);
        }
        synchronized (mStorageManager.d_2) {
            JSONObject properties = mStorageManager.a.get(SLOT_SUPER_PROPERTIES, new JSONObject());
            if (model.getProperties() != null) {
                cn.thinkingdata.analytics.utils.z.a(model.getProperties(), properties,
                        mConfig.getDefaultTimeZone());
            }
            event.put("properties", properties);
            JSONObject queue = mStorageManager.a.get(SLOT_EVENTS, new JSONObject());
            JSONArray events = queue.optJSONArray("events");
            queue.put("events", (events == null ? new JSONArray() : events).put(event));
            mStorageManager.a.save(SLOT_EVENTS, queue);
        }
    }
}
