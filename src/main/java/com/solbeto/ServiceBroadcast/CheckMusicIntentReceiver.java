/*
 * Tracks headset plugging from ACTION_HEADSET_PLUG broadcasts, whose "state" extra is 0 for
 * unplugged and 1 for plugged. Unplugging clears PlayerConstants.IS_HEADPHONE_PLUGGED, resets any
 * existing player to full volume on both channels, and stores equalizer mode 2. Plugging in only
 * sets the flag.
 */
package com.solbeto.ServiceBroadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.solbeto.Object.PlayerConstants;
import com.solbeto.Prefrences.EqualizerTunePrefrences;

public class CheckMusicIntentReceiver extends BroadcastReceiver {
    EqualizerTunePrefrences equalizerTunePrefrences;



    @Override
    public void onReceive(Context context, Intent intent) {
        equalizerTunePrefrences = new EqualizerTunePrefrences(context);

        if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
            // A missing state extra yields -1, which falls to the default branch and changes
            // nothing.
            int state = intent.getIntExtra("state", -1);
            switch (state) {
                case 0:
                    Log.d("", "unPlugged");
                    PlayerConstants.IS_HEADPHONE_PLUGGED = false;
                    if(SongService.mp!=null){
                        SongService.mp.setVolume(1,1);

                    }
                    equalizerTunePrefrences.setEqualizerTune(2);
                    break;
                case 1:
                    Log.d("", "Plugged");
                    PlayerConstants.IS_HEADPHONE_PLUGGED = true;

                    break;
                default:
                    Log.d("", "I have no idea what the headset state is");
            }
        }

    }}
