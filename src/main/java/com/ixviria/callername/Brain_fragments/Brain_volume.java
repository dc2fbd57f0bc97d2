/*
 * Shows three sliders for the ring, alarm and music streams and sets a stream's system volume
 * whenever its slider moves. onCreate reads each stream's maximum and current level from
 * AudioManager once and sizes and positions the sliders with them. It attaches the listeners only
 * after that, so the initial setProgress calls do not write volumes back. Volumes changed
 * elsewhere while this screen is open are not reflected, since nothing re-reads them after
 * creation.
 */
package com.ixviria.callername.Brain_fragments;

import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.ixviria.callername.R;

import unnamed.AdUtils;
import unnamed.BaseActivity;
import unnamed.FacebookAds;

public class Brain_volume extends BaseActivity{
public ImageView backVolumeBtn;

    public SeekBar ringSeekBar = null;

    public SeekBar alarmSeekBar = null;

    public SeekBar musicSeekBar=null;

    /**
     * Fetched once in onCreate and used by all three slider listeners.
     */
    public AudioManager audioManager;
    public void onBackPressed( )
    {
        super.onBackPressed();
    }
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragement_volume);
        // Same interstitial rule as the main menu: the AdUtils ad first, and the Facebook ad only
        // if that one is not ready.
        if (AdUtils.interstitialAd != null && AdUtils.interstitialAd.isLoaded()) {
            AdUtils.interstitialAd.show();
        } else {
            if (FacebookAds.interstitialAd != null && FacebookAds.interstitialAd.isAdLoaded()) {
                FacebookAds.interstitialAd.show();
            }
        }
        AdUtils.loadBanner(this, R.id.banner_category);

        this.audioManager = (AudioManager) getApplicationContext().getSystemService(AUDIO_SERVICE);

        // Each slider's range is its stream's own index range, so progress maps one to one onto
        // volume: with a maximum of 7, a slider at 3 sets index 3, and 0 is the lowest index.
        int ringMaxVolume = this.audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
        int currentRingVolume = this.audioManager.getStreamVolume(AudioManager.STREAM_RING);

        int alarmMaxVolume = this.audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
        int currentAlarmVolume = this.audioManager.getStreamVolume(AudioManager.STREAM_ALARM);

        int musicMaxVolume = this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int currentMusicVolume = this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        // The view ids are not in stream order: the alarm slider is caller_seekBar4 and the music
        // slider is caller_seekBar3.
        this.ringSeekBar = findViewById(R.id.caller_seekBar2);

        this.alarmSeekBar = findViewById(R.id.caller_seekBar4);

        this.musicSeekBar = findViewById(R.id.caller_seekBar3);

        this.ringSeekBar.setMax(ringMaxVolume);
        this.ringSeekBar.setProgress(currentRingVolume);

        this.alarmSeekBar.setMax(alarmMaxVolume);
        this.alarmSeekBar.setProgress(currentAlarmVolume);

        this.musicSeekBar.setMax(musicMaxVolume);
        this.musicSeekBar.setProgress(currentMusicVolume);

        backVolumeBtn = findViewById(R.id.caller_backvolume);

        backVolumeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        this.ringSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // This fires for every progress change, not only user drags, since fromUser is not
            // checked. Ringer-mode changes are allowed, and a sound plays on each change.
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Any exception from setStreamVolume is caught and ignored, so the slider keeps
                // its new position even if the ring volume did not change.
                try {
                    Brain_volume.this.audioManager.setStreamVolume(AudioManager.STREAM_RING, progress, AudioManager.FLAG_ALLOW_RINGER_MODES | AudioManager.FLAG_PLAY_SOUND);
                } catch (Exception e) {
                }
            }
        });
        this.alarmSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The alarm and music listeners pass the same flags and also run on every progress
                // change, but they have no try/catch, so an exception here propagates out of the
                // callback.
                Brain_volume.this.audioManager.setStreamVolume(AudioManager.STREAM_ALARM, progress, AudioManager.FLAG_ALLOW_RINGER_MODES | AudioManager.FLAG_PLAY_SOUND);
            }
        });
        this.musicSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Brain_volume.this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, AudioManager.FLAG_ALLOW_RINGER_MODES | AudioManager.FLAG_PLAY_SOUND);
            }
        });
    }
}
