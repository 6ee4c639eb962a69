/*
 * Turns any broadcast it receives into a global "SONG.CHANGE" broadcast for receivers that track
 * song changes.
 */
package com.solbeto.ServiceBroadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SongChaneBroadcast extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        Intent i = new Intent("SONG.CHANGE");
        context.sendBroadcast(i);
    }
}
