/*
 * Stores and reads values in one private preferences file, choosing the typed SharedPreferences
 * call from the runtime type of the value on save and of the default on read. The two must match:
 * a key saved as Integer must be read with an Integer default, because reading it with a different
 * getter throws ClassCastException.
 */
package com.cs.csgamesdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in the "csmasterSDK" preferences, stored and read by the type of the value or
 * default given.
 */
public class SharedPreferenceUtil {

    private static final String FILE_NAME = "csmasterSDK";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void savePreference(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type is stored as its String.valueOf text, e.g. Double 1.5 becomes "1.5";
            // a null value given to putString removes the key.
            editor.putString(key, value == null ? null : String.valueOf(value));
        }
        // apply writes to disk in the background but updates the in-memory value at once.
        editor.apply();
    }

    public static Object getPreference(Context context, String key, Object defaultValue) {
        SharedPreferences sp = sp(context);
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        // A String or null default reads the key as a string.
        return sp.getString(key, (String) defaultValue);
    }
}
