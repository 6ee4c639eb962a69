/*
 * Owns the app's single MediaPlayer and the BassBoost on its audio session, and publishes both in
 * static fields. Other classes check those fields for null to tell whether the service is alive.
 * Each start command plays the song at SONG_NUMBER, and onDestroy releases both objects and clears
 * the fields.
 */
package com.solbeto.ServiceBroadcast;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.media.audiofx.BassBoost;
import android.os.IBinder;

import com.solbeto.Object.PlayerConstants;
import com.solbeto.Object.Song_Detail;

public class SongService extends Service {
    public static MediaPlayer mp;
    public static BassBoost mBassBoost;
    public static boolean currentVersionSupportLockScreenControls;
    public static boolean isclose;
    CheckMusicIntentReceiver checkMusicIntentReceiver = new CheckMusicIntentReceiver();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mp = new MediaPlayer();
        // Priority 0 on the player's own audio session, so the boost acts on that player's output.
        mBassBoost = new BassBoost(0, mp.getAudioSessionId());
        // Android hands ACTION_HEADSET_PLUG only to receivers registered at run time
        registerReceiver(checkMusicIntentReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Song_Detail song = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER);
        new CustomNotification(this).playSong(song.path, song);
        // Not sticky: if the system kills the service, it is not recreated with a null intent.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(checkMusicIntentReceiver);
        mBassBoost.release();
        mp.release();
        mBassBoost = null;
        // The fields are nulled after release, so an mp != null check elsewhere means a usable
        // player.
        mp = null;
        super.onDestroy();
    }
}
