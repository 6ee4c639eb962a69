/*
 * Drives the player screen, SongService, media keys and notification buttons together under
 * Robolectric, with two songs in place before each test. Robolectric records started services but
 * does not run them, so tapSong builds SongService from the intent the screen sent and runs its
 * start command. playing then reads the current song from the shadow MediaPlayer. Notification
 * checks inflate the posted RemoteViews so their buttons can be clicked and their broadcasts
 * delivered.
 */
package com.solbeto.Activity;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solbeto.Object.PlayerConstants;
import com.solbeto.R;
import com.solbeto.ServiceBroadcast.NotificationBroadcast;
import com.solbeto.ServiceBroadcast.SongService;
import com.solbeto.Start;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.util.DataSource;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    Application app;
    MusicPlayerActivity screen;
    ServiceController<SongService> service;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The tests expect two songs, First Song at position 0 and Second Song at position 1.
        Start.putSongs();
        screen = Start.launch();
        // Clears the services the screen started in onCreate, such as AdsService, so the next
        // started service is the one a tap sends.
        shadowOf(app).clearStartedServices();
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
    }

    /** Taps a song and starts SongService as the host does with the intent the screen sent. */
    void tapSong(int position) {
        shadowOf((ListView) screen.findViewById(R.id.songs_list)).performItemClick(position);
        // Calling create and then startCommand mirrors the system: onCreate makes the player and
        // onStartCommand plays SONG_NUMBER.
        service = Robolectric.buildService(SongService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
    }

    String playing() {
        assertTrue(SongService.mp.isPlaying());
        // The shadow records the data source the player's path was set to.
        return shadowOf(SongService.mp).getDataSource().toString();
    }

    String song(int number) {
        // The path is converted the same way the shadow stores sources, so two songs are compared
        // by their paths.
        return DataSource.toDataSource(PlayerConstants.SONGS_LIST.get(number).path).toString();
    }

    View notificationView() {
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1111);
        // Returns null once the notification is cancelled; apply inflates real views whose clicks
        // send the PendingIntents.
        return notification == null ? null : notification.contentView.apply(app, null);
    }

    void mediaKey(int action, int keyCode) {
        // Only the key event's action and code are set; the tests below expect the receiver to act
        // on ACTION_DOWN alone.
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, keyCode)));
        // Idling delivers the broadcast before the test checks the player.
        shadowOf(getMainLooper()).idle();
    }

    void clickNotification(int viewId) {
        notificationView().findViewById(viewId).performClick();
        shadowOf(getMainLooper()).idle();
    }

    String barTitle() {
        return ((TextView) screen.findViewById(R.id.song_title)).getText().toString();
    }

    @Test
    public void playerScreenPlaysTheTappedSongAndOpensTheOtherScreens() {
        ListView songs = (ListView) screen.findViewById(R.id.songs_list);
        assertEquals(2, songs.getAdapter().getCount());
        assertEquals("First Song", songs.getAdapter().getItem(0).toString());
        // The play bar stays hidden until a song has played.
        assertEquals(View.GONE, MusicPlayerActivity.linearLayoutPlay.getVisibility());

        tapSong(1);
        assertEquals(song(1), playing());
        assertEquals(View.VISIBLE, MusicPlayerActivity.linearLayoutPlay.getVisibility());
        assertEquals("Second Song", barTitle());
        // While a song plays, Pause shows and Play is hidden, both on the bar and in the
        // notification.
        assertEquals(View.VISIBLE, MusicPlayerActivity.Pause.getVisibility());
        assertEquals(View.GONE, MusicPlayerActivity.Play.getVisibility());
        View notification = notificationView();
        assertEquals("Second Song", ((TextView) notification.findViewById(R.id.notification_title)).getText().toString());
        for (int id : new int[]{R.id.notification_previous, R.id.notification_pause, R.id.notification_next, R.id.notification_delete}) {
            assertEquals(View.VISIBLE, notification.findViewById(id).getVisibility());
        }
        assertEquals(View.GONE, notification.findViewById(R.id.notification_play).getVisibility());

        // Pausing and then playing again resumes the same song instead of moving in the list.
        MusicPlayerActivity.Pause.performClick();
        assertFalse(SongService.mp.isPlaying());
        assertEquals(View.VISIBLE, MusicPlayerActivity.Play.getVisibility());
        MusicPlayerActivity.Play.performClick();
        assertEquals(song(1), playing());

        screen.findViewById(R.id.open_equalizer).performClick();
        assertEquals(EqualizerActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.open_headphone).performClick();
        assertEquals(HeadphoneActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mediaKeysToggleAndChangeTheSong() {
        tapSong(0);
        mediaKey(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertFalse(SongService.mp.isPlaying());
        assertTrue(PlayerConstants.SONG_PAUSED);
        mediaKey(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertEquals(song(0), playing());
        mediaKey(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT);
        assertEquals(song(1), playing());
    }

    @Test
    public void songChangesGoRoundTheListAndKeyReleasesAreIgnored() {
        tapSong(1);
        // Next from the last song wraps to 0, and previous from 0 wraps back to 1.
        mediaKey(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT);
        assertEquals(song(0), playing());
        mediaKey(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        assertEquals(song(1), playing());
        // A key release and the stop key change nothing, so song 1 is still playing.
        mediaKey(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_NEXT);
        mediaKey(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_STOP);
        assertEquals(song(1), playing());
    }

    @Test
    public void notificationButtonsControlThePlayer() {
        tapSong(0);
        clickNotification(R.id.notification_pause);
        assertFalse(SongService.mp.isPlaying());
        assertEquals(View.VISIBLE, MusicPlayerActivity.Play.getVisibility());
        clickNotification(R.id.notification_play);
        assertEquals(song(0), playing());
        assertEquals(View.VISIBLE, MusicPlayerActivity.Pause.getVisibility());
        clickNotification(R.id.notification_next);
        assertEquals(song(1), playing());
        assertEquals("Second Song", barTitle());
        clickNotification(R.id.notification_previous);
        assertEquals(song(0), playing());

        // Delete stops SongService, cancels notification 1111 and hides the bar.
        clickNotification(R.id.notification_delete);
        assertEquals(SongService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertNull(notificationView());
        assertEquals(View.GONE, MusicPlayerActivity.linearLayoutPlay.getVisibility());
    }

    @Test
    public void barUpdatesDoNotThrowWithoutAScreen() {
        // Nulling the views acts as if no player screen exists; the test passes if none of the
        // three calls throws.
        MusicPlayerActivity.linearLayoutPlay = null;
        MusicPlayerActivity.Play = null;
        MusicPlayerActivity.Pause = null;
        MusicPlayerActivity.changeButton();
        MusicPlayerActivity.changeSlidePanelButton();
        MusicPlayerActivity.updateUI();
    }
}
