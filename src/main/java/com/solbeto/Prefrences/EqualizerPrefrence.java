/*
 * Stores one equalizer on/off flag in the private "my_preferences" file. onEqualizer writes and
 * commits it synchronously through the editor created in the constructor. isEqualizerOn returns
 * false until the flag has been saved.
 */
package com.solbeto.Prefrences;

import android.content.Context;
import android.content.SharedPreferences;

public class EqualizerPrefrence {
    private static final String MY_PREFERENCES = "my_preferences" ;
    private static final String IS_EQUALIZER = "is_equalizer";
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    Context context;

    public EqualizerPrefrence(Context context) {
        sharedPreferences = context.getSharedPreferences(MY_PREFERENCES, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    public void onEqualizer(boolean isOnEqualizer) {
        editor.putBoolean(IS_EQUALIZER, isOnEqualizer);
        editor.commit();
    }

    public boolean isEqualizerOn() {
        return sharedPreferences.getBoolean(IS_EQUALIZER, false);
    }
}
