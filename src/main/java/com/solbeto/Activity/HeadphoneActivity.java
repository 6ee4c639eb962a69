/*
 * Shows the headphone tuning screen by putting a new EquilizerTunerFragment into the shared
 * navigation layout and publishing it through a static field. The static updateUI lets code with
 * no activity reference ask that fragment to refresh, and does nothing while no fragment is
 * published. Each onCreate, including one after the activity is recreated, also has a one-in-four
 * chance of loading and showing an interstitial ad.
 */
package com.solbeto.Activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.WindowManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.solbeto.Fragments.EquilizerTunerFragment;
import com.solbeto.R;

import java.util.Random;

public class HeadphoneActivity extends AppCompatActivity {
    Toolbar toolbar;
    InterstitialAd interstitialAds;
    /**
     * This instance's own fragment, kept so onDestroy can tell whether the static field still
     * points to it.
     */
    EquilizerTunerFragment fr;
    /**
     * Set on every onCreate and cleared on destroy. Only updateUI reads it, and only when it is
     * non-null.
     */
    public static EquilizerTunerFragment equilizerTunerFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_navigation_layout);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimaryDark));
        }
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back);
        getSupportActionBar().setTitle(getString(R.string.equalizer));
        fr = new EquilizerTunerFragment();
        equilizerTunerFragment = fr;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.main_content, fr);
        ft.commit();
        // Show an interstitial ad roughly one time in four
        int anInt = new Random().nextInt(4);
        Log.e("call_hystory_main", "main activity" + anInt);
        if (anInt == 2) {
            firsttimeloadad();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static only when it still holds this instance's fragment, so destroying an
        // older instance does not unpublish a fragment set by a newer one.
        if (equilizerTunerFragment == fr) {
            equilizerTunerFragment = null;
        }
    }

    /**
     * The flag is not read; any exception thrown by updateUi is caught and printed.
     */
    public static void updateUI(boolean isChangeFromService) {

        try {
            if (equilizerTunerFragment != null) {
                equilizerTunerFragment.updateUi();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The back arrow in the toolbar arrives as android.R.id.home and behaves like the system
        // back button.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Same ad flow as the equalizer screen: a fresh InterstitialAd per call, shown from onAdLoaded
     * once isLoaded confirms it.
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
