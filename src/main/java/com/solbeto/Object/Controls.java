/*
 * Turns play, pause, next and previous requests into changes of the shared player state and of
 * SongService's MediaPlayer, then redraws the notification. When no player exists, play and song
 * changes start SongService, whose start command plays the current SONG_NUMBER, while pause only
 * records the paused state. Each play or pause also sets PhonecallReceiver.isPlaySong to match.
 */
package com.solbeto.Object;

import android.content.Context;
import android.content.Intent;

import com.solbeto.ServiceBroadcast.CustomNotification;
import com.solbeto.ServiceBroadcast.PhonecallReceiver;
import com.solbeto.ServiceBroadcast.SongService;

public class Controls {
    public static void playControl(Context context) {
        PhonecallReceiver.isPlaySong = true;
        // Without a player SONG_PAUSED is left as it is; playSong, run from the service's start
        // command, clears it once the song starts.
        if (SongService.mp == null) {
            context.startService(new Intent(context, SongService.class));
            return;
        }
        PlayerConstants.SONG_PAUSED = false;
        SongService.mp.start();
        new CustomNotification(context).GenerateCustomNotification();
    }

    public static void pauseControl(Context context) {
        PhonecallReceiver.isPlaySong = false;
        PlayerConstants.SONG_PAUSED = true;
        if (SongService.mp != null) {
            SongService.mp.pause();
            new CustomNotification(context).GenerateCustomNotification();
        }
    }

    public static void next_Control(Context context) {
        changeSong(context, 1);
    }

    public static void previous_Control(Context context) {
        changeSong(context, -1);
    }

    private static void changeSong(Context context, int step) {
        int size = PlayerConstants.SONGS_LIST.size();
        if (size == 0) {
            return;
        }
        // Adding size before the modulo keeps the index non-negative. With two songs, previous
        // from 0 gives 0 - 1 + 2 = 1, and next from 1 gives 1 + 1 + 2 = 4, which is 0 mod 2.
        PlayerConstants.SONG_NUMBER = (PlayerConstants.SONG_NUMBER + step + size) % size;
        if (SongService.mp == null) {
            context.startService(new Intent(context, SongService.class));
        } else {
            Song_Detail song = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER);
            new CustomNotification(context).playSong(song.path, song);
        }
    }
}
