/*
 * Reads and writes single values in named private SharedPreferences files, looked up by name on
 * every call; each write commits before returning.
 */
package com.miverix.store;

import android.content.Context;
import android.content.SharedPreferences;

// keeps the state of a download slot (files "appInfoOne"/"appInfoTwo") across runs of the wall
public class AppInfoStore {

    private final Context context;

    public AppInfoStore(Context context) {
        // The application context keeps the store from holding the Activity it was built from.
        this.context = context.getApplicationContext();
    }

    private SharedPreferences prefs(String xmlFile) {
        return context.getSharedPreferences(xmlFile, Context.MODE_PRIVATE);
    }

    /**
     * Missing keys read as "", false or 0, so an unset key looks like a stored default.
     */
    public String getString(String xmlFile, String key) {
        return prefs(xmlFile).getString(key, "");
    }

    public boolean getBoolean(String xmlFile, String key) {
        return prefs(xmlFile).getBoolean(key, false);
    }

    public long getLong(String xmlFile, String key) {
        return prefs(xmlFile).getLong(key, 0);
    }

    public void putString(String xmlFile, String key, String value) {
        // commit() blocks the caller until the value is written; its boolean result is dropped.
        prefs(xmlFile).edit().putString(key, value).commit();
    }

    public void putBoolean(String xmlFile, String key, boolean value) {
        prefs(xmlFile).edit().putBoolean(key, value).commit();
    }

    public void putLong(String xmlFile, String key, long value) {
        prefs(xmlFile).edit().putLong(key, value).commit();
    }

    public void clear(String xmlFile) {
        prefs(xmlFile).edit().clear().commit();
    }
}
