/*
 * Shows the instructions layout under the common top of ads, banner and back button, and reads or
 * stores no settings.
 */
package com.ixviria.callername.Brain_fragments;

import android.os.Bundle;

import com.ixviria.callername.R;

import unnamed.BaseActivity;

/**
 * Screen that tells how to use the app.
 */
public class Brain_instruction extends BaseActivity {
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_instruction);
        showTop();
    }
}
