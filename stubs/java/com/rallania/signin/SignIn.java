/*
 * Stand-in for the sign-in, which is not part of this code: stores a signed-in user id, school
 * code and school name where SessionManager reads them, as a login would.
 */
package com.rallania.signin;

import android.content.Context;

import com.rallania.Other_class.SessionManager;

public class SignIn {

    public static void signIn(Context context, String userId, String schoolCode, String schoolName) {
        context.getSharedPreferences(SessionManager.PREF_NAME, Context.MODE_PRIVATE).edit()
                .putString(SessionManager.KEY_USER_ID, userId)
                .putString("SCHOOL_CODE", schoolCode)
                .putString("SCHOOL", schoolName)
                .commit();
    }
}
