/*
 * Saves and reads string values by key in a single private shared-preferences file.
 */
package com.solbeto.Object;

import android.content.Context;
import android.content.SharedPreferences;

public class Utils {
    private static final String MY_PREFERENCES = "user_defaults";

    public static String getFromUserDefaults(Context context, String key) {
        // A key that was never saved reads as an empty string, not null.
        return context.getSharedPreferences(MY_PREFERENCES, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void saveToUserDefaults(Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREFERENCES, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        // commit writes synchronously before returning, so a read straight afterwards sees the
        // value.
        editor.commit();
    }
}
