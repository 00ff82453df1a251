/*
 * Wraps the default SharedPreferences for String values: setDefaults stores one key and
 * getDefaults reads it back.
 */
package com.sytatia.jds.Utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Stores and reads Strings in the default SharedPreferences.
 */
public class PrefUtils {

    public static void setDefaults(String key, String value, Context context) {
        // apply() writes to disk asynchronously, but a read made right after it already sees the
        // new value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    public static String getDefaults(String key, Context context) {
        // Returns null for a key that was never stored.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
    }
}
