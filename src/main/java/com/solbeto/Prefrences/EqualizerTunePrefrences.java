/*
 * Keeps one integer equalizer mode in the private "equalizer_tune" file. setEqualizerTune commits
 * it at once, and getEqualizerTune returns 0 when nothing is stored. The headset receiver writes
 * mode 2 here when the headset is unplugged.
 */
package com.solbeto.Prefrences;

import android.content.Context;
import android.content.SharedPreferences;

public class EqualizerTunePrefrences {
    Context context;
    private static final String MY_PREFERENCES = "equalizer_tune" ;
    private static final String MODE = "mode";

    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;



    public EqualizerTunePrefrences(Context context) {
        sharedPreferences = context.getSharedPreferences(MY_PREFERENCES, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

    }

    public void setEqualizerTune(int mode) {
        editor.putInt(MODE, mode);

        editor.commit();
    }
    public int getEqualizerTune() {
        return sharedPreferences.getInt(MODE,0);
    }

}
