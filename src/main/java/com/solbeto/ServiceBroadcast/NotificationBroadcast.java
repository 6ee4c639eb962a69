/*
 * Handles playback commands from hardware media buttons and from the custom notification's action
 * buttons. Media button intents carry a KeyEvent, and only key-down is acted on. Play/pause
 * toggles on PlayerConstants.SONG_PAUSED through Controls, and next/previous then redraw the
 * notification. Notification actions are matched by action string and drive SongService.mp
 * directly. They also update SONG_PAUSED and PhonecallReceiver.isPlaySong, refresh
 * MusicPlayerActivity and redraw the notification. Delete stops SongService and cancels
 * notification 1111. Null and runtime exceptions in the notification branch are swallowed, so a
 * missing player or screen ends handling silently.
 */
package com.solbeto.ServiceBroadcast;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.solbeto.Activity.HeadphoneActivity;
import com.solbeto.Activity.MusicPlayerActivity;
import com.solbeto.Object.Controls;
import com.solbeto.Object.PlayerConstants;
import com.solbeto.Object.Song_Detail;
import com.solbeto.R;

public class NotificationBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {


        // A fresh CustomNotification is built for every broadcast so any branch can redraw the
        // notification from the current player state.
        CustomNotification customNotification = new CustomNotification(context);
        Log.e("trgdfgggfggdfg","pause");

        if(intent.getAction().equals(Intent.ACTION_MEDIA_BUTTON)) {

            KeyEvent event = (KeyEvent)intent.getExtras().get(Intent.EXTRA_KEY_EVENT);
            // A single button press delivers both a down and an up event; returning on anything
            // but ACTION_DOWN keeps one press from toggling playback twice.
            if(event.getAction() != KeyEvent.ACTION_DOWN)
                return;

            switch (event.getKeyCode()) {

                // The headset hook key falls through to the play/pause case, so a single-button
                // headset toggles playback.
                case KeyEvent.KEYCODE_HEADSETHOOK:
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    if (!PlayerConstants.SONG_PAUSED) {
                        Controls.pauseControl (context);
                        try {
                            // Wrapped in a try because the call into the player screen can throw
                            // when that screen is not available; the failure is only logged and
                            // the playback change already made stays.
                            MusicPlayerActivity.changeSlidePanelButton();
                        }catch (Exception e){
                            Log.e("sgdgdfgdfbg", String.valueOf(e));
                        }

                        Log.e("try", "pause");
                    } else {
                        Controls.playControl (context);
                        try {
                            MusicPlayerActivity.changeSlidePanelButton();
                        }catch (Exception e){
                            Log.e("sgdgdfgdfbg", String.valueOf(e));
                        }
                        Log.e("try", "play");
                    }

                    break;
                // Stop is only logged, so playback continues.
                case KeyEvent.KEYCODE_MEDIA_STOP:
                    Log.e("Stop", "stop");
                    break;
                case KeyEvent.KEYCODE_MEDIA_NEXT:

                    Log.d("TAG", "TAG: KEYCODE_MEDIA_NEXT");
                    Controls.next_Control(context);
                    // Redrawn after the skip so the notification shows the track Controls has
                    // moved to.
                    customNotification.GenerateCustomNotification();
                    break;
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:

                    Log.d("TAG", "TAG: KEYCODE_MEDIA_PREVIOUS");
                    Controls.previous_Control(context);
                    customNotification.GenerateCustomNotification();
                    break;
                default:
                    // Not a supported media key
                    break;
            }
        } else {
            try {
                //Handle Notification Action Click
                //Pause/Play button
                if (intent.getAction().equals("com.tutorialsface.audioplayer.play")) {
                    Log.e("try1", "play");
                    // Setting isPlaySong to true lets PhonecallReceiver pause this playback during
                    // a call and resume it afterwards.
                    PhonecallReceiver.isPlaySong = true;
                    // buttontext is loaded from the play string and compared with the same string,
                    // so this action always resumes playback: SONG_PAUSED becomes false and mp
                    // starts.
                    String buttontext = context.getResources().getString(R.string.play);
                    if (buttontext.equalsIgnoreCase(context.getResources().getString(R.string.play))) {
                        PlayerConstants.SONG_PAUSED = false;
                        Log.e("try1","false");

                        if (SongService.currentVersionSupportLockScreenControls) {
                        }
                        SongService.mp.start();

                    } else {
                        if (buttontext.equalsIgnoreCase(context.getResources().getString(R.string.pause))) {
                            PlayerConstants.SONG_PAUSED = true;
                            Log.e("try1","true");
                            if (SongService.currentVersionSupportLockScreenControls) {
                            }
                            SongService.mp.pause();

                        }
                    }
                    customNotification.GenerateCustomNotification();
                    try {
                        MusicPlayerActivity.changeSlidePanelButton();
                    }catch (Exception e){
                        Log.e("sgdgdfgdfbg", String.valueOf(e));
                    }
                    Log.d("TAG", "TAG Pressed: " + buttontext);
                } else if (intent.getAction().equals("com.tutorialsface.audioplayer.pause")) {
                    Log.e("try1", "pause");

                    // Clearing isPlaySong tells PhonecallReceiver not to restart playback when a
                    // call ends.
                    PhonecallReceiver.isPlaySong = false;
                    // buttontext is the pause label, so this action always takes the pause branch,
                    // setting SONG_PAUSED to true and pausing mp.
                    String buttontext = context.getResources().getString(R.string.pause);
                    if (buttontext.equalsIgnoreCase(context.getResources().getString(R.string.play))) {
                        PlayerConstants.SONG_PAUSED = false;
                        if (SongService.currentVersionSupportLockScreenControls) {
                            Log.e("playing", "play");
                        }
                        SongService.mp.start();

                    } else if (buttontext.equalsIgnoreCase(context.getResources().getString(R.string.pause))) {
                        PhonecallReceiver.isPlaySong = false;
                        PlayerConstants.SONG_PAUSED = true;
                        try {
                            if (SongService.currentVersionSupportLockScreenControls) {
                                Log.e("playing", "pause");

                            }
                        }catch (NullPointerException e){

                        }
                        SongService.mp.pause();

                    }

                    customNotification.GenerateCustomNotification();
                    try {
                        MusicPlayerActivity.changeSlidePanelButton();
                    }catch (Exception e){
                        Log.e("sgdgdfgdfbg", String.valueOf(e));
                    }
                    Log.d("TAG", "TAG Pressed: " + buttontext);
                    //Next button on notification
                } else if (intent.getAction().equals("com.tutorialsface.audioplayer.next")) {
                    Controls.next_Control(context);
                    // Read after next_Control runs, so the song is whatever SONG_NUMBER that call
                    // leaves; an out-of-range index throws and is swallowed by the
                    // RuntimeException catch below.
                    Song_Detail song = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER);
                    String path = song.path;
                    MusicPlayerActivity.updateUI();
                    HeadphoneActivity.updateUI(true);
                    // Sent as a global broadcast so other receivers can react to the new track;
                    // SongChaneBroadcast emits the same action.
                    Intent sc = new Intent("SONG.CHANGE");
                    context.sendBroadcast(sc);
                    customNotification.GenerateCustomNotification();

                    customNotification.playSong(path,song);


                } else if (intent.getAction().equals("com.tutorialsface.audioplayer.delete")) {

                    try {

                        // The panel is hidden and Play shown before stopping; if the activity's
                        // static views are unavailable, the exception is printed and stopping
                        // still continues.
                        MusicPlayerActivity.linearLayoutPlay.setVisibility(View.GONE);

                        MusicPlayerActivity.Play.setVisibility(View.VISIBLE);

                        MusicPlayerActivity.Pause.setVisibility(View.GONE);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    Log.e("Stop1", "stop");
                    // On KitKat (API 19) the stop also sets SongService.isclose and resets the
                    // panel buttons directly. Other versions stop the service, cancel the
                    // notification, and refresh through changeSlidePanelButton instead.
                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT){
                        Log.e("stopservice", String.valueOf(SongService.isclose));
                        Intent i = new Intent(context, SongService.class);
                        context.stopService(i);

                        NotificationManager nMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        // Cancelling by id 1111 removes the notification only if it was posted
                        // under that same id.
                        nMgr.cancel(1111);
                        SongService.isclose = true;
                        try {
                            MusicPlayerActivity.linearLayoutPlay.setVisibility(View.GONE);

                            MusicPlayerActivity.Play.setVisibility(View.VISIBLE);

                            MusicPlayerActivity.Pause.setVisibility(View.GONE);
                        }catch (Exception e){
                            Log.e("sgdgdfgdfbg", String.valueOf(e));
                        }
                    }else {
                        Log.e("stopservice21", "stopservice");
                        Intent i = new Intent(context, SongService.class);
                        context.stopService(i);

                        NotificationManager nMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        nMgr.cancel(1111);
                        try {
                            MusicPlayerActivity.changeSlidePanelButton();
                        }catch (Exception e){
                            Log.e("sgdgdfgdfbg", String.valueOf(e));
                        }
                    }
                    //Previous button on notification
                } else if (intent.getAction().equals("com.tutorialsface.audioplayer.previous")) {
                    Controls.previous_Control(context);
                    // As with next, the song is read after previous_Control has changed the
                    // position, so the UI and playSong use the new track.
                    Song_Detail song = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER);
                    String path = song.path;
                    MusicPlayerActivity.updateUI();
                    HeadphoneActivity.updateUI(true);
                    Intent sc = new Intent("SONG.CHANGE");
                    context.sendBroadcast(sc);
                    customNotification.GenerateCustomNotification();

                    customNotification.playSong(path,song);

                }
            } catch (NullPointerException e) {

            } catch (RuntimeException e) {

            }
        }
    }

    /**
     * Returns the fully qualified class name, here
     * com.solbeto.ServiceBroadcast.NotificationBroadcast.
     */
    public String ComponentName() {
        return this.getClass().getName();
    }
}
