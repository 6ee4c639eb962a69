/*
 * Saves an integer virtualizer progress value in the private "my_virtualizer" file under the key
 * is_virtualizer, which holds a number rather than a flag. Writes commit synchronously, and reads
 * return 0 when the value is unset.
 */
package com.solbeto.Prefrences;

import android.content.Context;
import android.content.SharedPreferences;

public class VirtualizerPrefrence {

    private static final String MY_PREFERENCES = "my_virtualizer" ;
    private static final String IS_VIRTUALIZER = "is_virtualizer";
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;


    public VirtualizerPrefrence(Context context) {
        sharedPreferences = context.getSharedPreferences(MY_PREFERENCES, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }
    public void setVirtualizerProgress(int virtualizerProgress) {
        editor.putInt(IS_VIRTUALIZER, virtualizerProgress);
        editor.commit();
    }

    public int getVirtualizerProgress() {
        return sharedPreferences.getInt(IS_VIRTUALIZER, 0);
    }
}
