/*
 * Every instance opens the same private preferences file, so a value written through one is read
 * by all; setValueString commits synchronously, so the value is stored when it returns.
 */
package com.dalravik.englisharabicdictionary.utility;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String settings and counters kept in SharedPreferences. An unset key reads as "".
 */
public class TLStorage {
    private static final String PREFS_NAME = "TLStorage";
    private SharedPreferences prefs;

    public TLStorage(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getValueString(String key) {
        return prefs.getString(key, "");
    }

    public void setValueString(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }
}
