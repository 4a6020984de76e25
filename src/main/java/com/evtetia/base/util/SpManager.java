/*
 * Reads, writes and removes values in one private preferences file; booleans are stored as
 * booleans and every other value as its String.valueOf text.
 */
package com.evtetia.base.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in one SharedPreferences file.
 */
public class SpManager {
    private static final String NAME = "zyb_sp";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Non-boolean values come back as strings: saving the int 5 stores "5", and a null value
     * stores "null". apply writes to disk asynchronously.
     */
    public static void saveData(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    /**
     * The stored value of the default's type, or the default when nothing is stored.
     */
    public static Object getData(Context context, String key, Object defValue) {
        // The default's type picks the getter, so read a key with a default of the type it was
        // saved as; reading a boolean key with a String default throws ClassCastException. An int
        // default such as 0 returns a String, like "0".
        if (defValue instanceof Boolean) {
            return sp(context).getBoolean(key, (Boolean) defValue);
        }
        return sp(context).getString(key, String.valueOf(defValue));
    }

    /**
     * Removing a missing key changes nothing.
     */
    public static void clearByKey(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }
}
