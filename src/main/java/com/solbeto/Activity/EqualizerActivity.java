/*
 * Shows the equalizer screen: it puts EqualizerFragment into the shared navigation layout and uses
 * a toolbar switch to turn the sound effects on or off. The switch listener saves the state
 * through EqualizerPrefrence, then writes straight to static objects held by EqualizerFragment and
 * SongService, setting band levels, bass boost strength and knob state. About 200 ms after
 * onCreate a posted task reads the saved state back, sets the switch and reapplies the effects, so
 * the screen opens matching the last choice. Any effect call that throws is caught and printed
 * rather than ending the screen.
 */
package com.solbeto.Activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.solbeto.Fragments.EqualizerFragment;
import com.solbeto.Object.Constant;
import com.solbeto.Prefrences.AnglePrefrences;
import com.solbeto.Prefrences.BassAnglePrefrences;
import com.solbeto.Prefrences.EqualizerPrefrence;
import com.solbeto.Prefrences.VirtualizerPrefrence;
import com.solbeto.R;
import com.solbeto.ServiceBroadcast.SongService;

import java.util.Random;

public class EqualizerActivity extends AppCompatActivity {
    InterstitialAd interstitialAds;
    Toolbar toolbar;
    EqualizerPrefrence equalizerPrefrence;
    BassAnglePrefrences bassAnglePrefrences;
    AnglePrefrences anglePrefrences;
    /**
     * Used only to post the delayed sync of switch and effects at the end of onCreate.
     */
    Handler handler;
    /**
     * Supplies the stored virtualizer knob progress that is restored when the switch is turned on.
     */
    VirtualizerPrefrence virtualizerPrefrence;
    SwitchCompat equalizer_switch;
    public static void updateUI(boolean isChangeFromService) {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_navigation_layout);

        virtualizerPrefrence = new VirtualizerPrefrence(this);
        anglePrefrences = new AnglePrefrences(this);
        bassAnglePrefrences = new BassAnglePrefrences(this);
        equalizerPrefrence = new EqualizerPrefrence(this);
        handler = new Handler();


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimaryDark));
        }
        toolbar = findViewById(R.id.toolbar);
        equalizer_switch = findViewById(R.id.equalizer_switch);
        equalizer_switch.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back);
        getSupportActionBar().setTitle(getString(R.string.equalizer));
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.main_content, EqualizerFragment.newInstance());
        ft.commit();
        // Fires on user taps and also on setChecked calls that change the state, including the one
        // in the delayed task below; a setChecked that leaves the state unchanged fires nothing,
        // which is why that task repeats the effect setup itself.
        equalizer_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                if (isChecked) {
                    // Show an interstitial ad roughly one time in four
                    int anInt = new Random().nextInt(4);
                    Log.e("call_hystory_main", "main activity" + anInt);

                    if (anInt == 2) {
                        firsttimeloadad();
                    }
                    // The state is saved before the effect calls, so it persists even if they
                    // throw below.
                    equalizerPrefrence.onEqualizer(isChecked);
                    EqualizerFragment.setBlockerVisibility(View.GONE);

                    // Everything down to the knob updates shares one try, so a null
                    // EqualizerFragment.equalizer or SongService.mBassBoost also skips enabling
                    // and restoring the knobs.
                    try {
                        // Sets each band to level 5.
                        for (short i = 0; i < EqualizerFragment.equalizer.getNumberOfBands(); i++) {

                            EqualizerFragment.equalizer.setBandLevel(i, (short) 5);
                        }
                        int bass = Constant.getBass(EqualizerActivity.this);
                        // A value of -1 from Constant.getBass is treated as no stored bass
                        // strength, and the boost is then left as it is.
                        if (bass != -1) {
                            SongService.mBassBoost.setEnabled(true);
                            SongService.mBassBoost.setStrength((short) bass);
                        }
                        EqualizerFragment.knob_bass.setEnabled(true);
                        // Knob progress is the stored strength divided by ten using integer
                        // division: 520 gives 52, and -1 gives 0.
                        EqualizerFragment.knob_bass.setProgress(Constant.getBass(EqualizerActivity.this) / 10);
                        EqualizerFragment.knob_virtualizer.setEnabled(true);
                        EqualizerFragment.knob_virtualizer.setProgress(virtualizerPrefrence.getVirtualizerProgress());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    // In this branch the knob resets sit outside the try, so they run even when
                    // the effect calls below throw.
                    equalizerPrefrence.onEqualizer(isChecked);
                    EqualizerFragment.knob_bass.setEnabled(false);
                    EqualizerFragment.knob_bass.setProgress(0);
                    EqualizerFragment.knob_virtualizer.setEnabled(false);
                    EqualizerFragment.knob_virtualizer.setProgress(0);
                    EqualizerFragment.setBlockerVisibility(View.VISIBLE);
                    try {
                        // Preset 0 is the first preset the equalizer reports; the bass boost keeps
                        // its enabled state and only gets the fixed strength 52.
                        EqualizerFragment.equalizer.usePreset((short) 0);
                        SongService.mBassBoost.setStrength((short) 52);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Delayed 200 ms so the fragment transaction committed above has had time to run before
        // the fragment's static fields are used.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (equalizerPrefrence.isEqualizerOn()) {
                    // When this changes the switch state the listener runs too, repeating the band
                    // and bass setup below and possibly loading an ad.
                    equalizer_switch.setChecked(true);
                    EqualizerFragment.setBlockerVisibility(View.GONE);
                    try {
                        for (short i = 0; i < EqualizerFragment.equalizer.getNumberOfBands(); i++) {
                            EqualizerFragment.equalizer.setBandLevel(i, (short) 5);
                        }
                        int bass = Constant.getBass(EqualizerActivity.this);
                        if (bass != -1) {
                            SongService.mBassBoost.setEnabled(true);
                            SongService.mBassBoost.setStrength((short) bass);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                } else {
                    // If the switch is already off this call fires nothing, so the lines below
                    // apply the off state directly.
                    equalizer_switch.setChecked(false);
                    EqualizerFragment.setBlockerVisibility(View.VISIBLE);
                    try {
                        EqualizerFragment.equalizer.usePreset((short) 0);
                        SongService.mBassBoost.setStrength((short) 52);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, 200);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The navigation icon set in onCreate reports as android.R.id.home and acts as back; the
        // item is still passed on to super.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }
    /**
     * Builds a new InterstitialAd on each call, so every hit of the one-in-four chance makes a
     * fresh request; the ad is shown as soon as it loads.
     */
    public void firsttimeloadad() {
        interstitialAds = new InterstitialAd(getApplicationContext());
        interstitialAds.setAdUnitId(getResources().getString(R.string.intersial_id));
        final AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAds.loadAd(adRequest);
        interstitialAds.setAdListener(new ToastAdListener(getApplicationContext()) {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Checked again before show so nothing is shown unless the ad is ready.
                if (interstitialAds.isLoaded()) {
                    interstitialAds.show();
                }
            }

            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }
        });
    }

}
