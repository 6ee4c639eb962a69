/*
 * Draws the ongoing player notification from the shared player state and plays songs on
 * SongService's MediaPlayer. Each notification button sends NotificationBroadcast a broadcast with
 * its own action name. playSong needs SongService.mp to exist, and after starting the song it
 * redraws both the notification and the player screen's bar.
 */
package com.solbeto.ServiceBroadcast;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import com.solbeto.Activity.MusicPlayerActivity;
import com.solbeto.Object.PlayerConstants;
import com.solbeto.Object.Song_Detail;
import com.solbeto.R;

import java.io.IOException;

public class CustomNotification {
    Context context;

    public CustomNotification(Context context) {
        this.context = context;
    }

    public void GenerateCustomNotification() {
        // SONG_NUMBER must be a valid index into SONGS_LIST; with an empty list this throws.
        Song_Detail song = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER);
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.notification);
        views.setTextViewText(R.id.notification_title, song.title);
        // As on the screen's bar, only one of play and pause shows, chosen by SONG_PAUSED.
        views.setViewVisibility(R.id.notification_play, PlayerConstants.SONG_PAUSED ? View.VISIBLE : View.GONE);
        views.setViewVisibility(R.id.notification_pause, PlayerConstants.SONG_PAUSED ? View.GONE : View.VISIBLE);
        setAction(views, R.id.notification_previous, "previous");
        setAction(views, R.id.notification_play, "play");
        setAction(views, R.id.notification_pause, "pause");
        setAction(views, R.id.notification_next, "next");
        setAction(views, R.id.notification_delete, "delete");
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(android.R.drawable.ic_media_play)
                .setContent(views)
                .setOngoing(true)
                .build();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The id is fixed, so each call replaces the previous player notification instead of
        // adding another.
        manager.notify(1111, notification);
    }

    private void setAction(RemoteViews views, int viewId, String action) {
        // All buttons share request code 0 and differ only by action, which is enough for the
        // system to keep separate PendingIntents. FLAG_UPDATE_CURRENT refreshes an existing one
        // instead of creating a duplicate.
        Intent intent = new Intent(context, NotificationBroadcast.class).setAction("com.tutorialsface.audioplayer." + action);
        views.setOnClickPendingIntent(viewId, PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
    }

    public void playSong(String path, Song_Detail song) {
        try {
            // reset returns the player to idle so a new source can be set even while another song
            // plays. prepare is synchronous and blocks until the file is ready.
            SongService.mp.reset();
            SongService.mp.setDataSource(path);
            SongService.mp.prepare();
            SongService.mp.start();
            // The flags are set before the notification and bar are drawn, because both read
            // SONG_PAUSED.
            PlayerConstants.SONG_PAUSED = false;
            PhonecallReceiver.isPlaySong = true;
            GenerateCustomNotification();
            MusicPlayerActivity.updateUI();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
