/*
 * Every read and write opens the "dispatch" preferences file through App.getContext(). That
 * context must already be set by App.onCreate. Both getInstance overloads return one eagerly
 * created instance that holds no state of its own.
 */
package com.belnonix.dispatch.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.belnonix.dispatch.app.App;

/**
 * The logged-in user (as JSON) and the user id, kept in the app's SharedPreferences.
 */
public class PreferencesManager {
    private static final String KEY_USER = "user";
    private static final String KEY_USER_ID = "user_id";
    private static final PreferencesManager sInstance = new PreferencesManager();

    public static PreferencesManager getInstance() {
        return sInstance;
    }

    public static PreferencesManager getInstance(Context context) {
        return sInstance;
    }

    private SharedPreferences prefs() {
        return App.getContext().getSharedPreferences("dispatch", Context.MODE_PRIVATE);
    }

    /**
     * Returns the empty string when no id is stored, which is the value App.checkLogin tests
     * against.
     */
    public String getUserID() {
        return prefs().getString(KEY_USER_ID, "");
    }

    public void setUserID(String userId) {
        // apply updates memory at once and writes to disk in the background, so a following
        // getUserID already sees the new value.
        prefs().edit().putString(KEY_USER_ID, userId).apply();
    }

    public String getUser() {
        return prefs().getString(KEY_USER, "");
    }

    public void setUser(String json) {
        prefs().edit().putString(KEY_USER, json).apply();
    }

    /**
     * Removes both keys in one edit, so afterwards getUserID returns empty and checkLogin reports
     * that nobody is logged in.
     */
    public void clear() {
        prefs().edit().remove(KEY_USER).remove(KEY_USER_ID).apply();
    }
}
