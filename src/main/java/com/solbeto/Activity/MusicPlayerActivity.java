/*
 * Builds the song list from the device's audio store into the shared PlayerConstants.SONGS_LIST
 * and shows it. It wires up a tapped row, the play and pause buttons, and two buttons that open
 * other screens. Playback runs through SongService and Controls, which read and change SONG_NUMBER
 * and SONG_PAUSED, and changeButton and updateUI then redraw the bar from those shared values. The
 * static views are set in onCreate, so nothing is drawn before a screen has been created.
 */
package com.solbeto.Activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solbeto.Object.Controls;
import com.solbeto.Object.PlayerConstants;
import com.solbeto.Object.Song_Detail;
import com.solbeto.R;
import com.solbeto.ServiceBroadcast.AdsService;
import com.solbeto.ServiceBroadcast.SongService;

/**
 * Lists the device's songs and shows the play bar. Its views are static so that the receivers can
 * refresh them; the static methods do nothing while no player screen exists.
 */
public class MusicPlayerActivity extends AppCompatActivity {
    public static LinearLayout linearLayoutPlay;
    public static Button Play;
    public static Button Pause;
    static TextView songTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_player);
        linearLayoutPlay = findViewById(R.id.linearLayoutPlay);
        Play = findViewById(R.id.play);
        Pause = findViewById(R.id.pause);
        songTitle = findViewById(R.id.song_title);
        // The list is static and shared, so it is emptied first; without this, every new screen
        // would append the same songs a second time.
        PlayerConstants.SONGS_LIST.clear();
        // Only the title and file path are read, and each row becomes one Song_Detail in the order
        // the store returns them. A null cursor leaves the list empty.
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA}, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                PlayerConstants.SONGS_LIST.add(new Song_Detail(
                        cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE)),
                        cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA))));
            }
            cursor.close();
        }
        ListView songsList = findViewById(R.id.songs_list);
        // The adapter shows each Song_Detail through its toString, which is the title, so row
        // positions match indexes into SONGS_LIST.
        songsList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, PlayerConstants.SONGS_LIST));
        songsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // SongService.onStartCommand plays the song at SONG_NUMBER, so the position is
                // stored before the service is started. Tapping while a song plays resets the
                // player onto the new song.
                PlayerConstants.SONG_NUMBER = position;
                startService(new Intent(MusicPlayerActivity.this, SongService.class));
            }
        });
        Play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Controls.playControl(MusicPlayerActivity.this);
                // Controls may have just changed SONG_PAUSED, so the buttons are redrawn from it.
                changeButton();
            }
        });
        Pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Controls.pauseControl(MusicPlayerActivity.this);
                changeButton();
            }
        });
        openOnClick(R.id.open_equalizer, EqualizerActivity.class);
        openOnClick(R.id.open_headphone, HeadphoneActivity.class);
        // A player left over from an earlier screen keeps its song, so the bar is shown at once
        // instead of waiting for the next song change.
        if (SongService.mp != null) {
            updateUI();
        }
        startService(new Intent(this, AdsService.class));
    }

    private void openOnClick(int viewId, final Class<?> screen) {
        findViewById(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MusicPlayerActivity.this, screen));
            }
        });
    }

    public static void changeSlidePanelButton() {
        changeButton();
    }

    public static void changeButton() {
        // Play stays null until a screen has run onCreate, and callers from outside the screen may
        // arrive then, so this returns instead of throwing.
        if (Play == null) {
            return;
        }
        // Exactly one of the two buttons shows: Play while paused and Pause while playing.
        Play.setVisibility(PlayerConstants.SONG_PAUSED ? View.VISIBLE : View.GONE);
        Pause.setVisibility(PlayerConstants.SONG_PAUSED ? View.GONE : View.VISIBLE);
    }

    public static void updateUI() {
        if (linearLayoutPlay == null) {
            return;
        }
        // SONG_NUMBER must be a valid index into SONGS_LIST here; with an empty list this throws.
        songTitle.setText(PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).title);
        linearLayoutPlay.setVisibility(View.VISIBLE);
        changeButton();
    }
}
