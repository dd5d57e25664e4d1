/*
 * Replacement for the analytics SDK's storage manager (the SDK is not served here), written from
 * L and M: the lock d_2 and the store a, whose numbered slots are JSON objects kept in
 * SharedPreferences.
 */
package cn.thinkingdata.analytics.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public final class a_2 {

    public final Object d_2 = new Object();
    public final Store a;

    public a_2(Context context, String appId) {
        this.a = new Store(context.getSharedPreferences("com.thinkingdata.analyse_" + appId,
                Context.MODE_PRIVATE));
    }

    public static final class Store {
        private final SharedPreferences preferences;

        Store(SharedPreferences preferences) {
            this.preferences = preferences;
        }

        /** The object saved in slot, or defaultValue when there is none or it can't be read. */
        public JSONObject get(int slot, JSONObject defaultValue) {
            String saved = preferences.getString("slot_" + slot, null);
            if (saved == null) {
                return defaultValue;
            }
            try {
                return new JSONObject(saved);
            } catch (JSONException e) {
                return defaultValue;
            }
        }

        public void save(int slot, JSONObject value) {
            preferences.edit().putString("slot_" + slot, value.toString()).commit();
        }
    }
}
