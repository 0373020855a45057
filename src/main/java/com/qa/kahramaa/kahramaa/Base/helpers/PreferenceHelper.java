package com.qa.kahramaa.kahramaa.Base.helpers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed access to a named private SharedPreferences file. Each call names its file, so a
 * subclass can keep all its keys in one file of its choosing.
 */
public class PreferenceHelper {

    private static SharedPreferences prefs(Context context, String prefsName) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    protected void putStringPreference(Context context, String prefsName, String key, String value) {
        prefs(context, prefsName).edit().putString(key, value).apply();
    }

    /** Returns "" when nothing is stored under the key (callers that want null pass it as the fallback). */
    protected String getStringPreference(Context context, String prefsName, String key) {
        return getStringPreference(context, prefsName, key, "");
    }

    protected String getStringPreference(Context context, String prefsName, String key, String defaultValue) {
        return prefs(context, prefsName).getString(key, defaultValue);
    }

    protected void putBooleanPreference(Context context, String prefsName, String key, boolean value) {
        prefs(context, prefsName).edit().putBoolean(key, value).apply();
    }

    /** Returns false when nothing is stored under the key. */
    protected boolean getBooleanPreference(Context context, String prefsName, String key) {
        return getBooleanPreference(context, prefsName, key, false);
    }

    protected boolean getBooleanPreference(Context context, String prefsName, String key, boolean defaultValue) {
        return prefs(context, prefsName).getBoolean(key, defaultValue);
    }

    protected void putIntegerPreference(Context context, String prefsName, String key, int value) {
        prefs(context, prefsName).edit().putInt(key, value).apply();
    }

    /** Returns -1 ("none", as the workflow group position reads it) when nothing is stored. */
    protected int getIntegerPreference(Context context, String prefsName, String key) {
        return prefs(context, prefsName).getInt(key, -1);
    }

    protected void putLongPreference(Context context, String prefsName, String key, long value) {
        prefs(context, prefsName).edit().putLong(key, value).apply();
    }

    /** Returns 0 when nothing is stored under the key. */
    protected long getLongPreference(Context context, String prefsName, String key) {
        return prefs(context, prefsName).getLong(key, 0L);
    }

    protected void removePreference(Context context, String prefsName, String key) {
        prefs(context, prefsName).edit().remove(key).apply();
    }
}
