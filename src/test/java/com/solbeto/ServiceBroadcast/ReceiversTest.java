/*
 * Tests the phone-call, headset and song-change receivers against a running SongService. setUp
 * seeds two songs and launches the app through Start. It resets static state that would otherwise
 * carry over from an earlier test, starts the service, and lists it as running in the shadow
 * ActivityManager. Each helper changes the shadow state, sends the matching broadcast, and idles
 * the main looper so that the receivers and whatever they post finish before the assertions run.
 */
package com.solbeto.ServiceBroadcast;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;

import com.solbeto.Activity.MusicPlayerActivity;
import com.solbeto.Object.Controls;
import com.solbeto.Object.PlayerConstants;
import com.solbeto.Prefrences.EqualizerTunePrefrences;
import com.solbeto.Start;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.Collections;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
    Application app;
    ServiceController<SongService> service;
    TelephonyManager telephony;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        Start.putSongs();
        Start.launch();
        // These are statics, so they survive between tests in the same class and are reset before
        // the service starts.
        PhonecallReceiver.phoneListener = null;
        PlayerConstants.SONG_NUMBER = 0;
        service = Robolectric.buildService(SongService.class).create().startCommand(0, 1);
        // Registering SongService as a running service makes it visible to code that asks
        // ActivityManager which services are running.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, SongService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
    }

    @After
    public void tearDown() {
        service.destroy();
    }

    void call(int state, String number) {
        // The shadow stores both the call state and the incoming number, which the receiver reads
        // when the broadcast arrives.
        shadowOf(telephony).setCallState(state, number);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        shadowOf(getMainLooper()).idle();
    }

    void headset(int state) {
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", state));
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void aCallPausesTheSongUntilItEnds() {
        // A ringing call with a number must pause playback and switch the visible control to Play.
        call(TelephonyManager.CALL_STATE_RINGING, "5550100");
        assertFalse(SongService.mp.isPlaying());
        assertTrue(PlayerConstants.SONG_PAUSED);
        assertEquals(View.VISIBLE, MusicPlayerActivity.Play.getVisibility());
        // Kept so the test can check that handling the end of the call reuses this listener rather
        // than registering a new one.
        PhoneStateListener listener = shadowOf(telephony).getListener();
        call(TelephonyManager.CALL_STATE_IDLE, "");
        assertSame(listener, shadowOf(telephony).getListener());
        assertTrue(SongService.mp.isPlaying());
        assertEquals(View.VISIBLE, MusicPlayerActivity.Pause.getVisibility());
    }

    @Test
    public void aRingWithoutNumberOrSongChangesNothing() {
        // A ring without a number must leave the song playing.
        call(TelephonyManager.CALL_STATE_RINGING, "");
        assertTrue(SongService.mp.isPlaying());
        // The state is reset without a broadcast, so the receiver never sees this call end.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        Controls.pauseControl(app);
        // The song is already paused here, and the end of the call is never broadcast, so the song
        // must stay paused.
        call(TelephonyManager.CALL_STATE_RINGING, "5550100");
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertFalse(SongService.mp.isPlaying());
    }

    @Test
    public void headsetUnplugPlaysBothEars() {
        // Starts from tune 0 with sound only in the left ear, so the effect of unplugging is
        // visible.
        new EqualizerTunePrefrences(app).setEqualizerTune(0);
        SongService.mp.setVolume(1, 0);
        // State 0 is the unplug. It must restore the right volume to 1 and set the tune to 2.
        headset(0);
        assertFalse(PlayerConstants.IS_HEADPHONE_PLUGGED);
        assertEquals(1f, shadowOf(SongService.mp).getRightVolume(), 0);
        assertEquals(2, new EqualizerTunePrefrences(app).getEqualizerTune());
        headset(1);
        assertTrue(PlayerConstants.IS_HEADPHONE_PLUGGED);
        // A state other than 0 or 1, here 7, also counts as plugged.
        headset(7);
        assertTrue(PlayerConstants.IS_HEADPHONE_PLUGGED);
    }

    @Test
    public void songChangeIsRelayedOnce() {
        // The explicit intent has no action, so the count below sees only the SONG.CHANGE
        // broadcasts that the receiver sends on.
        app.sendBroadcast(new Intent(app, SongChaneBroadcast.class));
        shadowOf(getMainLooper()).idle();
        int relayed = 0;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            relayed += "SONG.CHANGE".equals(sent.getAction()) ? 1 : 0;
        }
        assertEquals(1, relayed);
    }
}
