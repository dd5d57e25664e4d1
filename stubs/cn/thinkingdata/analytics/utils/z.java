/*
 * Replacement for the analytics SDK's property merge (the SDK is not served here): copies each
 * property of source into dest, a Date written as text in the given time zone.
 */
package cn.thinkingdata.analytics.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public final class z {

    private z() {
    }

    public static void a(JSONObject source, JSONObject dest, TimeZone timeZone) throws JSONException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
        format.setTimeZone(timeZone);
        for (Iterator<String> keys = source.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = source.get(key);
            dest.put(key, value instanceof Date ? format.format((Date) value) : value);
        }
    }
}
