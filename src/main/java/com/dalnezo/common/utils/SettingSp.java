/*
 * Keeps one process-wide SharedPreferences file, setting_sp, for long values such as stored times;
 * init binds it and getInstance creates the holder lazily.
 */
package com.dalnezo.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingSp {
    private static SettingSp instance;
    private SharedPreferences sp;

    /**
     * Must run before the first getInstance() use.
     */
    public static void init(Context context) {
        // Until init runs, sp is null and the get and set methods throw NullPointerException.
        getInstance().sp = context.getApplicationContext().getSharedPreferences("setting_sp", Context.MODE_PRIVATE);
    }

    public static synchronized SettingSp getInstance() {
        if (instance == null) {
            instance = new SettingSp();
        }
        return instance;
    }

    public void setLongValue(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    /**
     * 0 for a key never set.
     */
    public long getLongValue(String key) {
        return sp.getLong(key, 0);
    }
}
