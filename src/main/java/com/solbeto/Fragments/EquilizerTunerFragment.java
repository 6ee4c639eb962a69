/*
 * Shows a radio group of ear modes and checks the saved mode when the view is built. On each
 * change it saves the mode and sets the left and right volumes of the playing MediaPlayer.
 */
package com.solbeto.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.solbeto.Prefrences.EqualizerTunePrefrences;
import com.solbeto.R;
import com.solbeto.ServiceBroadcast.SongService;

/**
 * Chooses which ears play: mode 0 the left ear, 1 the right ear, 2 both.
 */
public class EquilizerTunerFragment extends Fragment {
    RadioGroup tuneGroup;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        tuneGroup = (RadioGroup) inflater.inflate(R.layout.fragment_tuner, container, false);
        updateUi();
        tuneGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The mode is the checked button's position among the group's children, so the
                // layout order of the buttons defines modes 0, 1 and 2.
                int mode = group.indexOfChild(group.findViewById(checkedId));
                new EqualizerTunePrefrences(getContext()).setEqualizerTune(mode);
                if (SongService.mp != null) {
                    // The left volume is 0 only in mode 1 and the right volume is 0 only in mode
                    // 0; mode 2 gives 1 and 1. With no player the mode is only saved.
                    SongService.mp.setVolume(mode == 1 ? 0 : 1, mode == 0 ? 0 : 1);
                }
            }
        });
        return tuneGroup;
    }

    public void updateUi() {
        int mode = new EqualizerTunePrefrences(getContext()).getEqualizerTune();
        // The saved mode must be a valid child index, or getChildAt returns null and this throws.
        tuneGroup.check(tuneGroup.getChildAt(mode).getId());
    }
}
