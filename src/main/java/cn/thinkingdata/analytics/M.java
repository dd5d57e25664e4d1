package cn.thinkingdata.analytics;

import org.json.JSONObject;

/**
 * A null key does nothing. Removing a key that is absent leaves the stored set unchanged.
 */
public final class M implements Runnable {
    public final ThinkingAnalyticsSDK sdk;
    public final String key;

    public M(String key, ThinkingAnalyticsSDK sdk) {
        this.sdk = sdk;
        this.key = key;
    }

    @Override // java.lang.Runnable
    public final void run() {
        cn.thinkingdata.analytics.persistence.a_2 storageManager = this.sdk.mStorageManager;
        String key = this.key;
        if (key != null) {
            try {
                // drop the key from the stored super properties
                synchronized (storageManager.d_2) {
                    // L holds the same lock, so a removal and a merge cannot overwrite each
                    // other's save.
                    JSONObject stored = storageManager.a.get(ThinkingAnalyticsSDK.SLOT_SUPER_PROPERTIES,
                            new JSONObject());
                    stored.remove(key);
                    storageManager.a.save(ThinkingAnalyticsSDK.SLOT_SUPER_PROPERTIES, stored);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
