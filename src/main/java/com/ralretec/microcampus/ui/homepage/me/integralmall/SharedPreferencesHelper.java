/*
 * Gives one lazily built, process-wide handle to a private preferences file per user, with typed
 * get and set overloads that pass straight through to SharedPreferences.
 */
package com.ralretec.microcampus.ui.homepage.me.integralmall;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralretec.microcampus.MicroCampusApp;
import com.ralretec.microcampus.database.UserManager;

public class SharedPreferencesHelper {
    private static SharedPreferencesHelper instance = null;
    public SharedPreferences preferences = null;

    private SharedPreferencesHelper() {
        // The file name joins a fixed prefix with the current user id, read only once here, so the
        // singleton keeps using the file of whichever user was current at first use.
        preferences = MicroCampusApp.getAppContext().getSharedPreferences("goodexchang" + UserManager.getInstance().getCurrentUserId(), Context.MODE_PRIVATE);
    }

    /**
     * synchronized keeps two threads from both seeing null and building separate instances.
     */
    public static synchronized SharedPreferencesHelper getInstance() {
        if (instance == null) {
            instance = new SharedPreferencesHelper();
        }
        return instance;
    }

    public String getSharedPreferences(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public long getSharedPreferences(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }
    public int getSharedPreferences(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public boolean getSharedPreferences(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void setSharedPreferences(String key, String value) {
        // commit writes to disk synchronously on the calling thread, and its success result is
        // dropped.
        preferences.edit().putString(key, value).commit();
    }

    public void setSharedPreferences(String key, long value) {
        preferences.edit().putLong(key, value).commit();
    }

    public void setSharedPreferences(String key, int value) {
        preferences.edit().putInt(key, value).commit();
    }

    public void setSharedPreferences(String key, boolean value) {
        preferences.edit().putBoolean(key, value).commit();
    }
}
