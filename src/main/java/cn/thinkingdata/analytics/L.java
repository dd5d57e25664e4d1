package cn.thinkingdata.analytics;

import java.util.TimeZone;

import org.json.JSONObject;

/**
 * A null data object does nothing. Exceptions are printed and not rethrown.
 */
public final class L implements Runnable {
    public final ThinkingAnalyticsSDK sdk;
    public final JSONObject data;

    public L(ThinkingAnalyticsSDK sdk, JSONObject data) {
        this.sdk = sdk;
        this.data = data;
    }

    @Override // java.lang.Runnable
    public final void run() {
        cn.thinkingdata.analytics.persistence.a_2 storageManager = this.sdk.mStorageManager;
        JSONObject data = this.data;
        TimeZone timeZone = this.sdk.mConfig.getDefaultTimeZone();
        if (data != null) {
            try {
                // Data that fails this check is dropped without any error.
                if (cn.thinkingdata.analytics.utils.o.a(data)) {
                    // merge the given properties into the stored super properties
                    synchronized (storageManager.d_2) {
                        // M takes the same lock, so their read-modify-save steps cannot interleave
                        // and lose each other's changes.
                        JSONObject stored = storageManager.a.get(ThinkingAnalyticsSDK.SLOT_SUPER_PROPERTIES,
                                new JSONObject());
                        cn.thinkingdata.analytics.utils.z.a(data, stored, timeZone);
                        storageManager.a.save(ThinkingAnalyticsSDK.SLOT_SUPER_PROPERTIES, stored);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
