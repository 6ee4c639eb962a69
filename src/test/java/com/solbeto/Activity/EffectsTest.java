/*
 * Runs the effects screen, the headphone tuner and the saved settings under Robolectric. Each test
 * starts with SongService created, so SongService.mp and mBassBoost exist for the effects to act
 * on, and destroys it afterwards so those statics are cleared. The tests drive knobs and switches
 * as a user would, then check the saved preferences, the effect strengths and which views show.
 */
package com.solbeto.Activity;

import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.solbeto.Fragments.EqualizerFragment;
import com.solbeto.Object.Constant;
import com.solbeto.Prefrences.AnglePrefrences;
import com.solbeto.Prefrences.BassAnglePrefrences;
import com.solbeto.Prefrences.EqualizerPrefrence;
import com.solbeto.Prefrences.EqualizerTunePrefrences;
import com.solbeto.Prefrences.VirtualizerPrefrence;
import com.solbeto.R;
import com.solbeto.ServiceBroadcast.SongService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EffectsTest {
    ServiceController<SongService> service;

    @Before
    public void setUp() {
        // The service is created but never started, so no song plays and onCreate alone sets up
        // the player and the boost.
        service = Robolectric.buildService(SongService.class).create();
    }

    @After
    public void tearDown() {
        service.destroy();
    }

    EqualizerActivity openEffects() {
        EqualizerActivity screen = Robolectric.buildActivity(EqualizerActivity.class).setup().get();
        // Runs what the screen posted to the main looper in its first 200 ms, before any views are
        // read.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        return screen;
    }

    void moveKnob(SeekBar knob, int progress) {
        knob.setProgress(progress);
        // setProgress reports fromUser as false, so the listener is called again with true to take
        // the path that saves the value.
        shadowOf(knob).getOnSeekBarChangeListener().onProgressChanged(knob, progress, true);
    }

    @Test
    public void effectsSwitchAppliesAndRestoresTheSavedEffects() {
        EqualizerActivity screen = openEffects();
        SwitchCompat effects = (SwitchCompat) screen.findViewById(R.id.equalizer_switch);
        assertEquals("Equalizer", screen.getSupportActionBar().getTitle());
        assertEquals(View.VISIBLE, effects.getVisibility());
        assertNotNull(((Toolbar) screen.findViewById(R.id.toolbar)).getNavigationIcon());
        // The equalizer switch starts off, with the blocker covering the controls.
        assertFalse(effects.isChecked());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.blocker).getVisibility());

        // These saved values are the ones that turning the switch on should restore: bass 400 and
        // virtualizer progress 30.
        Constant.setBass(screen, 400);
        new VirtualizerPrefrence(screen).setVirtualizerProgress(30);
        effects.setChecked(true);
        assertTrue(new EqualizerPrefrence(screen).isEqualizerOn());
        assertEquals(View.GONE, screen.findViewById(R.id.blocker).getVisibility());
        assertEquals(5, EqualizerFragment.equalizer.getBandLevel((short) 4));
        assertTrue(EqualizerFragment.knob_bass.isEnabled());
        // The saved bass of 400 shows as knob progress 40, a tenth of the strength, and reaches
        // the boost unchanged.
        assertEquals(40, EqualizerFragment.knob_bass.getProgress());
        assertEquals(30, EqualizerFragment.knob_virtualizer.getProgress());
        assertEquals(400, SongService.mBassBoost.getRoundedStrength());

        // Progress 60 is saved as 600, ten times the progress.
        moveKnob(EqualizerFragment.knob_bass, 60);
        assertEquals(600, Constant.getBass(screen));
        moveKnob(EqualizerFragment.knob_virtualizer, 70);
        assertEquals(70, new VirtualizerPrefrence(screen).getVirtualizerProgress());

        // A fresh screen reads the switch state from EqualizerPrefrence, so it opens switched on
        // with the blocker hidden.
        screen.finish();
        screen = openEffects();
        assertTrue(((SwitchCompat) screen.findViewById(R.id.equalizer_switch)).isChecked());
        assertEquals(View.GONE, screen.findViewById(R.id.blocker).getVisibility());

        ((SwitchCompat) screen.findViewById(R.id.equalizer_switch)).setChecked(false);
        assertFalse(new EqualizerPrefrence(screen).isEqualizerOn());
        // Turning the switch off disables the bass knob and zeroes the virtualizer knob, but keeps
        // the saved bass of 600.
        assertFalse(EqualizerFragment.knob_bass.isEnabled());
        assertEquals(0, EqualizerFragment.knob_virtualizer.getProgress());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.blocker).getVisibility());
        assertEquals(52, SongService.mBassBoost.getRoundedStrength());
        assertEquals(600, Constant.getBass(screen));

        // The toolbar's home item finishes the screen.
        screen.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void bandControlsSetTheirBandAndNoSavedBassLeavesTheBoost() {
        EqualizerActivity screen = openEffects();
        LinearLayout bands = (LinearLayout) screen.findViewById(R.id.bands);
        // One bar is added for each band the equalizer reports.
        assertEquals(EqualizerFragment.equalizer.getNumberOfBands(), bands.getChildCount());
        SeekBar band = (SeekBar) bands.getChildAt(2);
        // Calls the band's listener directly, because that is where the bar's progress becomes a
        // band level.
        shadowOf(band).getOnSeekBarChangeListener().onProgressChanged(band, 3, true);
        assertEquals(3, EqualizerFragment.equalizer.getBandLevel((short) 2));

        // With no bass saved, Constant.getBass returns -1, and turning the switch on leaves this
        // strength as it is and the knob at 0.
        SongService.mBassBoost.setStrength((short) 300);
        ((SwitchCompat) screen.findViewById(R.id.equalizer_switch)).setChecked(true);
        assertEquals(300, SongService.mBassBoost.getRoundedStrength());
        assertEquals(0, EqualizerFragment.knob_bass.getProgress());
    }

    @Test
    public void interstitialFailureReachesTheToastListener() {
        EqualizerActivity screen = openEffects();
        // In the test environment the interstitial fails to load, and that failure reaches
        // ToastAdListener as a toast.
        screen.firsttimeloadad();
        shadowOf(getMainLooper()).idle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Ad failed to load"));
    }

    @Test
    public void headphoneTunerSetsTheEarsAndShowsTheSavedMode() {
        // Saved mode 1 should show as the right-ear button when the screen opens.
        new EqualizerTunePrefrences(RuntimeEnvironment.getApplication()).setEqualizerTune(1);
        ActivityController<HeadphoneActivity> controller = Robolectric.buildActivity(HeadphoneActivity.class).setup();
        HeadphoneActivity screen = controller.get();
        RadioGroup tune = (RadioGroup) screen.findViewById(R.id.tune_group);
        assertEquals(R.id.right_ear, tune.getCheckedRadioButtonId());

        ((RadioButton) screen.findViewById(R.id.both_ears)).performClick();
        // Clicking both ears saves mode 2 and sets both volumes to 1. The following left-ear click
        // keeps the left at 1 and silences the right.
        assertEquals(2, new EqualizerTunePrefrences(screen).getEqualizerTune());
        assertEquals(1f, shadowOf(SongService.mp).getLeftVolume(), 0);
        assertEquals(1f, shadowOf(SongService.mp).getRightVolume(), 0);
        ((RadioButton) screen.findViewById(R.id.left_ear)).performClick();
        assertEquals(0, new EqualizerTunePrefrences(screen).getEqualizerTune());
        assertEquals(1f, shadowOf(SongService.mp).getLeftVolume(), 0);
        assertEquals(0f, shadowOf(SongService.mp).getRightVolume(), 0);

        // updateUI(true) rereads the saved mode, checks its button and applies its volumes, so
        // mode 1 silences the left channel.
        new EqualizerTunePrefrences(screen).setEqualizerTune(1);
        HeadphoneActivity.updateUI(true);
        assertEquals(R.id.right_ear, tune.getCheckedRadioButtonId());
        assertEquals(0f, shadowOf(SongService.mp).getLeftVolume(), 0);
    }

    @Test
    public void settingsLastForANewInstance() {
        // Each preference class is written once and read back through new instances, showing the
        // values are stored rather than held in the object.
        android.content.Context context = RuntimeEnvironment.getApplication();
        new AnglePrefrences(context).setAngle(1.5f, 2.5f);
        new BassAnglePrefrences(context).setAngle(3.5f, 4.5f);
        new EqualizerPrefrence(context).onEqualizer(true);
        new EqualizerTunePrefrences(context).setEqualizerTune(2);
        new VirtualizerPrefrence(context).setVirtualizerProgress(42);
        new RatingPrefrence(context).setRating(true);
        assertEquals(1.5f, new AnglePrefrences(context).getAngleX(), 0);
        assertEquals(2.5f, new AnglePrefrences(context).getAngleY(), 0);
        assertEquals(3.5f, new BassAnglePrefrences(context).getAngleX(), 0);
        assertEquals(4.5f, new BassAnglePrefrences(context).getAngleY(), 0);
        assertTrue(new EqualizerPrefrence(context).isEqualizerOn());
        assertEquals(2, new EqualizerTunePrefrences(context).getEqualizerTune());
        assertEquals(42, new VirtualizerPrefrence(context).getVirtualizerProgress());
        assertTrue(new RatingPrefrence(context).isRating());
    }
}
