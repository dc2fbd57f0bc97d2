/*
 * Acts as a menu screen: on creation it shows one interstitial ad if either ad network has one
 * ready, loads a banner, and wires six image buttons. The call, SMS and instruction buttons open
 * their screens through AdUtils.startWithAd. The volume button starts its screen directly, the
 * text-to-speech button opens the system TTS settings, and the back arrow behaves like the back
 * key.
 */
package com.ixviria.callername.Brain_fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ixviria.callername.R;

import unnamed.AdUtils;
import unnamed.BaseActivity;
import unnamed.FacebookAds;

public class Brain_main extends BaseActivity {
    public ImageView callerBtn;
    public ImageView volumeBtn;
    public ImageView smsBtn;
    public ImageView textToSpeechBtn;
    public ImageView instructionBtn;
    public ImageView backVolumeBtn;

    public void onBackPressed() {
        super.onBackPressed();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_main);
        // At most one interstitial is shown per creation: the AdUtils ad is preferred, and the
        // Facebook ad is tried only when the first is missing or not yet loaded; if neither is
        // ready, no ad is shown.
        if (AdUtils.interstitialAd != null && AdUtils.interstitialAd.isLoaded()) {
            AdUtils.interstitialAd.show();
        } else {
            if (FacebookAds.interstitialAd != null && FacebookAds.interstitialAd.isAdLoaded()) {
                FacebookAds.interstitialAd.show();
            }
        }
        AdUtils.loadBanner(this, R.id.banner_category);


        this.callerBtn = findViewById(R.id.caller_btn);
        this.volumeBtn = findViewById(R.id.caller_volume);
        this.smsBtn = findViewById(R.id.caller_sms);
        this.textToSpeechBtn = findViewById(R.id.caller_text_to_speech);
        this.instructionBtn = findViewById(R.id.caller_intruction);
        backVolumeBtn = findViewById(R.id.caller_backvolume);


        // The back arrow calls onBackPressed so it finishes this screen exactly as the hardware
        // back key would.
        backVolumeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        this.callerBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AdUtils.startWithAd(new Intent(Brain_main.this, Brain_call.class), Brain_main.this, true, false);
            }
        });
        // Unlike the call, SMS and instruction screens, the volume screen is started with a plain
        // startActivity, not through AdUtils.startWithAd.
        this.volumeBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(Brain_main.this.getApplicationContext(), Brain_volume.class);
                Brain_main.this.startActivity(intent);
            }
        });
        this.smsBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AdUtils.startWithAd(new Intent(Brain_main.this.getApplicationContext(), Brain_sms.class), Brain_main.this, true, false);
            }
        });
        this.textToSpeechBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // An implicit intent with the system text-to-speech settings action, so the
                // device's own settings screen opens rather than one of this app's activities.
                Intent intents = new Intent();
                intents.setAction("com.android.settings.TTS_SETTINGS");
                Brain_main.this.startActivity(intents);
            }
        });
        this.instructionBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AdUtils.startWithAd(new Intent(Brain_main.this.getApplicationContext(), Brain_instruction.class), Brain_main.this, true, false);
            }
        });
    }

}
