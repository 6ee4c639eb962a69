package com.solbeto.Prefrences;

import android.content.Context;
import android.content.SharedPreferences;

public class EqualizerTunePrefrences {
    Context context;
    private static final String MY_PREFERENCES = "equalizer_tune" ;
    private static final String is_x = "mode";

    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    private static final int MODE_PRIVATE = 0;



    public EqualizerTunePrefrences(Context context) {
        sharedPreferences = context.getSharedPreferences(MY_PREFERENCES, MODE_PRIVATE);
        editor = sharedPreferences.edit();

    }

    public void setEqualizerTune(int x) {
        editor.putInt(is_x, x);

        editor.commit();
    }
    public int getEqualizerTune() {
        int x = sharedPreferences.getInt(is_x,0);
        return x;
    }

}
