/*
 * Reads and writes boolean flags in one private SharedPreferences file, reopened by name on each
 * call.
 */
package com.privozo.zombies.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Flags kept in the SharedPreferences file named by SetSpName.
 */
public class SPUtils {
    /**
     * Must be set before the first get or put, since getSp passes it unchanged to
     * getSharedPreferences.
     */
    private static String spName;

    public static void SetSpName(String name) {
        spName = name;
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getSp(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply updates the in-memory values at once, so a following getBoolean already sees the
        // new value.
        getSp(context).edit().putBoolean(key, value).apply();
    }

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(spName, Context.MODE_PRIVATE);
    }
}
