/*
 * Saves and reads a single integer bass strength in its own private shared-preferences file.
 */
package com.solbeto.Object;

import android.content.Context;
import android.content.SharedPreferences;

public class Constant {
    private static final String MY_PREFERENCES = "my_bass";
    private static final String BASS = "bass";

    public static int getBass(Context context) {
        // Returns -1 when nothing has been saved, which callers can tell apart from a saved
        // strength.
        return context.getSharedPreferences(MY_PREFERENCES, Context.MODE_PRIVATE).getInt(BASS, -1);
    }

    public static void setBass(Context context, int bass) {
        SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREFERENCES, Context.MODE_PRIVATE).edit();
        editor.putInt(BASS, bass);
        // commit writes synchronously, so a read straight afterwards sees the new value.
        editor.commit();
    }
}
