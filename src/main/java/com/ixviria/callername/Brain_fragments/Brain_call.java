/*
 * Lets the user switch call announcements and the speaking of unknown callers on and off. On open
 * it asks for the phone and contact permissions, draws the common top and shows each switch's
 * stored value. Every later toggle is written straight back under the same key.
 */
package com.ixviria.callername.Brain_fragments;

import android.Manifest;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.ixviria.callername.R;

import unnamed.BaseActivity;

/**
 * Settings screen for spoken call announcements. Its two switches are persisted in prefs, where
 * the call receiver and Brain_talkingservices read them.
 */
public class Brain_call extends BaseActivity {
    public SharedPreferences prefs;
    public Switch callerNameSwitch;
    public Switch unknownSwitch;
    /**
     * checkPermissions's result is ignored here, so both switches can be toggled and stored even
     * while the request is pending or refused.
     */
    public String permissions[] = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG,
            Manifest.permission.READ_CONTACTS};

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_call);
        // The incoming number needs READ_PHONE_STATE and READ_CALL_LOG, its name READ_CONTACTS.
        // Only the ones not yet held are asked for.
        checkPermissions(permissions);
        showTop();
        callerNameSwitch = findViewById(R.id.caller_announcer_on_off);
        unknownSwitch = findViewById(R.id.caller_unknown_on_off);
        // Stored states are applied before any listener is attached, so restoring them writes
        // nothing.
        this.prefs = getApplicationContext().getSharedPreferences("com.ixviria.callername", MODE_PRIVATE);
        this.callerNameSwitch.setChecked(this.prefs.getBoolean("callerNameONOff", false));
        this.unknownSwitch.setChecked(this.prefs.getBoolean("SpeakUnKnownName", false));
        this.callerNameSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // commit writes synchronously, so a ringing-call broadcast that arrives right
                // after the toggle already reads the new value.
                Brain_call.this.prefs.edit().putBoolean("callerNameONOff", isChecked).commit();
            }
        });
        this.unknownSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Brain_call.this.prefs.edit().putBoolean("SpeakUnKnownName", isChecked).commit();
            }
        });
    }
}
