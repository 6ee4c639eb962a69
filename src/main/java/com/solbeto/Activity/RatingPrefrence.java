/*
 * Stores one flag, whether the user has rated the app, in a private SharedPreferences file;
 * isRating reads false until setRating stores a value.
 */
package com.solbeto.Activity;

import android.content.Context;
import android.content.SharedPreferences;

public class RatingPrefrence {
    private static final String IS_RATE = "is_rate";
    private static final String MY_PREFERENCES = "my_ratting";
    Context context;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    public RatingPrefrence(Context context) {
        sharedPreferences = context.getSharedPreferences(MY_PREFERENCES, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }
    public void setRating(boolean isRate) {
        editor.putBoolean(IS_RATE, isRate);
        // commit writes synchronously, so a later isRating call in any instance sees the new
        // value.
        editor.commit();
    }
    public boolean isRating() {
        return sharedPreferences.getBoolean(IS_RATE, false);
    }
}
