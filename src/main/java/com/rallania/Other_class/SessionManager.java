/*
 * Wraps one private preferences file. getUserDetails returns the stored user id in a map, while
 * getPreferences and setPreferences read and write any string key in that same file. A key that
 * was never stored reads as null.
 */
package com.rallania.Other_class;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * The signed-in session and the app's other stored values, all in one preferences file.
 */
public class SessionManager {

    public static final String PREF_NAME = "rallania_session";
    public static final String KEY_USER_ID = "user_id";

    private SharedPreferences pref;

    public SessionManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<>();
        user.put(KEY_USER_ID, pref.getString(KEY_USER_ID, null));
        return user;
    }

    public String getPreferences(Context context, String key) {
        return pref.getString(key, null);
    }

    public void setPreferences(Context context, String key, String value) {
        // apply writes to disk in the background, but the new value can be read at once through
        // the same preferences.
        pref.edit().putString(key, value).apply();
    }
}
