/*
 * Creates a live Equalizer and Virtualizer each time the view is built and adds one SeekBar per
 * band, mapping bar progress to a band level in millibels. The bass knob drives
 * SongService.mBassBoost and the virtualizer knob drives this fragment's Virtualizer, both at ten
 * times the progress. Only moves made by the user are saved to preferences. The equalizer, knobs
 * and blocker are static so other screens can restore settings into them, and they always point at
 * the most recently built view.
 */
package com.solbeto.Fragments;

import android.content.Context;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.solbeto.Object.Constant;
import com.solbeto.Prefrences.VirtualizerPrefrence;
import com.solbeto.R;
import com.solbeto.ServiceBroadcast.SongService;

/**
 * One bar per equalizer band, a bass knob and a virtualizer knob (0..100), on the playing song's
 * session or, with no song playing, on the output mix. The blocker covers them while effects are off.
 */
public class EqualizerFragment extends Fragment {
    public static Equalizer equalizer;
    public static SeekBar knob_bass;
    public static SeekBar knob_virtualizer;
    static View blocker;
    Virtualizer virtualizer;

    public static EqualizerFragment newInstance() {
        return new EqualizerFragment();
    }

    /**
     * Does nothing until a view has been built, because blocker is only set in onCreateView.
     */
    public static void setBlockerVisibility(int visibility) {
        if (blocker != null) {
            blocker.setVisibility(visibility);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_equalizer, container, false);
        final Context context = inflater.getContext();
        blocker = view.findViewById(R.id.blocker);
        knob_bass = view.findViewById(R.id.knob_bass);
        knob_virtualizer = view.findViewById(R.id.knob_virtualizer);
        int session = SongService.mp == null ? 0 : SongService.mp.getAudioSessionId();
        // Priority 0 on the same session the virtualizer uses, so both effects act on one stream.
        equalizer = new Equalizer(0, session);
        equalizer.setEnabled(true);
        virtualizer = new Virtualizer(0, session);
        virtualizer.setEnabled(true);
        // Levels are in millibels: range[0] is the lowest band level and range[1] the highest.
        short[] range = equalizer.getBandLevelRange();
        final short minLevel = range[0];
        LinearLayout bands = view.findViewById(R.id.bands);
        for (short i = 0; i < equalizer.getNumberOfBands(); i++) {
            final short band = i;
            SeekBar bar = new SeekBar(context);
            // Progress runs from 0 to the width of the range. For a range of -1500 to 1500 the
            // bar's max is 3000, and progress 1500 maps back to 0 mB.
            bar.setMax(range[1] - minLevel);
            bar.setProgress(-minLevel); // the flat level, 0 mB
            bar.setOnSeekBarChangeListener(new Knob() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // The level is the progress plus the minimum, undoing the mapping above.
                    // Unlike the knobs, band moves are applied but never saved.
                    equalizer.setBandLevel(band, (short) (progress + minLevel));
                }
            });
            bands.addView(bar);
        }
        knob_bass.setOnSeekBarChangeListener(new Knob() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user moves are saved, so code that sets the progress to restore a saved
                // value does not write it back.
                if (fromUser) {
                    // Progress 0..100 is stored as 0..1000, the effects' strength scale; for
                    // example, progress 40 saves 400.
                    Constant.setBass(context, progress * 10);
                }
                // mBassBoost exists only while SongService is created, so with no service the knob
                // moves but nothing is applied.
                if (SongService.mBassBoost != null) {
                    SongService.mBassBoost.setStrength((short) (progress * 10));
                }
            }
        });
        knob_virtualizer.setOnSeekBarChangeListener(new Knob() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    new VirtualizerPrefrence(context).setVirtualizerProgress(progress);
                }
                // Uses the same times-ten scale: progress 70 gives a strength of 700.
                virtualizer.setStrength((short) (progress * 10));
            }
        });
        return view;
    }

    /**
     * Leaves only onProgressChanged to implement, with empty touch start and stop callbacks.
     */
    abstract static class Knob implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }
}
