/*
 * Seeds the shadow MediaStore and player with two songs and starts the launcher activity named in
 * the manifest. ReceiversTest calls putSongs and launch in its setup, so both must keep working
 * without this class's own test. start runs the same steps and prints the screen's title and song
 * list.
 */
package com.solbeto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Starts the app under Robolectric as its host (outside the default test run): the device holds two
 * songs, the launcher activity that the manifest names is started, and the screen is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /** The host's part: two songs in MediaStore, their files known to the media player. */
    public static void putSongs() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        for (String title : new String[]{"First Song", "Second Song"}) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Audio.Media.TITLE, title);
            values.put(MediaStore.Audio.Media.DISPLAY_NAME, title + ".mp3");
            // The inserted row's URI is queried back for its DATA path, so the media info below is
            // registered under the path stored for that song.
            Cursor cursor = resolver.query(resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values),
                    new String[]{MediaStore.Audio.Media.DATA}, null, null, null);
            cursor.moveToFirst();
            // Gives each file a length of 180000 ms (three minutes) and no preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(cursor.getString(0)), new ShadowMediaPlayer.MediaInfo(180000, 0));
            cursor.close();
        }
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<T> screen = (Class<T>) Class.forName(launcher.getComponent().getClassName());
        return Robolectric.buildActivity(screen, launcher).setup().get();
    }

    @Test
    public void start() throws Exception {
        putSongs();
        Activity screen = launch();
        System.out.println("Screen: " + screen.getClass().getSimpleName() + " - " + screen.getTitle());
        ListView songsList = (ListView) screen.findViewById(R.id.songs_list);
        // Numbers the items from 1 and prints each adapter item's string form, for example "1. "
        // followed by the first item.
        for (int i = 0; i < songsList.getAdapter().getCount(); i++) {
            System.out.println((i + 1) + ". " + songsList.getAdapter().getItem(i));
        }
    }
}
