/*
 * Replacement for the analytics SDK's property check (the SDK is not served here): property names
 * start with a letter and hold letters, digits and '_' (50 at most); values are strings, numbers,
 * booleans, dates, JSON arrays or JSON objects.
 */
package cn.thinkingdata.analytics.utils;

import java.util.Date;
import java.util.Iterator;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public final class o {

    private static final Pattern NAME = Pattern.compile("^[a-zA-Z][a-zA-Z\\d_]{0,49}$");

    private o() {
    }

    public static boolean a(JSONObject properties) {
        for (Iterator<String> keys = properties.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = properties.opt(key);
            if (!NAME.matcher(key).matches()
                    || !(value instanceof String || value instanceof Number || value instanceof Boolean
                    || value instanceof Date || value instanceof JSONArray || value instanceof JSONObject)) {
                return false;
            }
        }
        return true;
    }
}
