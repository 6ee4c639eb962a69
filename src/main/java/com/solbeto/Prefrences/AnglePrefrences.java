/*
 * Persists a pair of float angles in the private "set_angle" preferences file. The constructor
 * opens the file and creates one shared editor. setAngle writes both values and commits
 * synchronously, and each getter returns 0 if nothing was saved.
 */
package com.solbeto.Prefrences;

import android.content.Context;
import android.content.SharedPreferences;

public class AnglePrefrences {
    private static final String MY_PREFERENCES = "set_angle" ;
    private static final String is_x = "is_x";
    private static final String is_y = "is_y";
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    Context context;



    public AnglePrefrences(Context context) {
        sharedPreferences = context.getSharedPreferences(MY_PREFERENCES, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

    }

    public void setAngle(float x,float y) {
        editor.putFloat(is_x, x);
        editor.putFloat(is_y, y);
        editor.commit();
    }
    public float getAngleX() {
        return sharedPreferences.getFloat(is_x,0);
    }
    public float getAngleY() {
        return sharedPreferences.getFloat(is_y,0);
    }
}
