/*
 * Pauses playback during phone calls and resumes it afterwards. Each broadcast stores the context,
 * creates a CustomNotification, and registers a static MyPhoneStateListener with TelephonyManager
 * once per process. Ringing with a known number, or going off-hook, pauses SongService.mp if
 * isPlaySong is set, the service runs and no call pause is pending. Returning to idle restarts
 * playback only if this listener did the pausing and isPlaySong is still true. Each change updates
 * SONG_PAUSED, the notification and the player buttons.
 */
package com.solbeto.ServiceBroadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.solbeto.Activity.MusicPlayerActivity;
import com.solbeto.Object.PlayerConstants;
import com.solbeto.Object.UtilFunctions;
import com.solbeto.R;

public class PhonecallReceiver extends BroadcastReceiver {
    /**
     * Marks that this listener paused playback, so idle resumes only in that case and a later ring
     * or off-hook does not pause again.
     */
    boolean pausedForCall = false;
    Context context;
    /**
     * Shared with NotificationBroadcast, which sets it true on play and false on pause, so a pause
     * the user chose is not undone when a call ends.
     */
    public static boolean isPlaySong = false;
    CustomNotification customNotification;
    boolean isServiceRunning;
    /**
     * The listener is an inner class, so it keeps using the context, notification and
     * pausedForCall of the receiver instance that created it.
     */
    static MyPhoneStateListener phoneListener;

    @Override
    public void onReceive(Context context, Intent intent) {

        this.context = context;
        customNotification = new CustomNotification(context);
        checkCallState(context);

    }

    public void checkCallState(Context context) {
        TelephonyManager tmgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The null check keeps repeated broadcasts from registering duplicate listeners.
        if (phoneListener == null) {
            phoneListener = new MyPhoneStateListener();
            tmgr.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    public class MyPhoneStateListener extends PhoneStateListener {
        private String TAG = "callState";

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    isServiceRunning = UtilFunctions.isServiceRunning(SongService.class.getName(), context);
                    if (pausedForCall && isPlaySong) {
                        pausedForCall = false;
                        if (isServiceRunning) {
                            if (!SongService.mp.isPlaying()) {
                                SongService.mp.start();
                            }
                            customNotification.GenerateCustomNotification();
                            PlayerConstants.SONG_PAUSED = false;
                            MusicPlayerActivity.changeButton();
                        }
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    isServiceRunning = UtilFunctions.isServiceRunning(SongService.class.getName(), context);

                    if (isPlaySong && !pausedForCall && isServiceRunning) {
                        String buttontext =context.getResources().getString(R.string.pause);
                        if (buttontext.equalsIgnoreCase(context.getResources().getString(R.string.pause))) {
                            PlayerConstants.SONG_PAUSED = true;

                            SongService.mp.pause();
                            pausedForCall = true;
                        }
                        customNotification.GenerateCustomNotification();
                        MusicPlayerActivity.changeButton();
                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    // A ring with a null or empty number is ignored here; the later off-hook state
                    // still pauses playback.
                    if (incomingNumber != null && !incomingNumber.equals("")) {

                        isServiceRunning = UtilFunctions.isServiceRunning(SongService.class.getName(), context);

                        if (isPlaySong && !pausedForCall && isServiceRunning) {
                            String buttontext = context.getResources().getString(R.string.pause);
                            if (buttontext.equalsIgnoreCase(context.getResources().getString(R.string.pause))) {
                                PlayerConstants.SONG_PAUSED = true;
                                Log.e("try", "true");
                                SongService.mp.pause();
                                pausedForCall = true;
                            } else {
                                PlayerConstants.SONG_PAUSED = true;
                                Log.e("try", "true");
                                SongService.mp.pause();
                                pausedForCall = true;
                            }
                            customNotification.GenerateCustomNotification();
                            MusicPlayerActivity.changeButton();
                        }
                    }
                    break;
            }


        }
    }
}
