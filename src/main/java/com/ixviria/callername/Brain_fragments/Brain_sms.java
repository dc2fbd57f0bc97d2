/*
 * Lets the user configure spoken SMS announcements: three switches and three editable phrases are
 * loaded from and saved to a private SharedPreferences file, and a preview button speaks the
 * phrases. onCreate restores every switch before attaching its listener, so restoring never writes
 * back or runs the permission check. After that, a toggle is stored only when checkPermissions
 * approves; otherwise the switch is reverted to its stored value. The announcer switch gates the
 * SMS switch, unchecking and disabling it when the announcer is off. Each phrase opens a dialog
 * whose confirm button saves the phrase, and the TextToSpeech engine created in onCreate is
 * released in onDestroy.
 */
package com.ixviria.callername.Brain_fragments;

import android.Manifest;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.ixviria.callername.R;

import java.util.Locale;

import unnamed.AdUtils;
import unnamed.BaseActivity;
import unnamed.FacebookAds;

public class Brain_sms extends BaseActivity {
    public ImageView backVolumeBtn;
    /**
     * Assigned in onCreate before any listener can fire; the listeners and dialog buttons write
     * through it with commit, which writes synchronously.
     */
    public SharedPreferences prefs;
    public Switch callerNameSwitch;
    public Switch smsSwitch;
    public TextView textBefore;
    public TextView textAfter;
    public TextView textUnknown;
    public Switch unknownSwitch;
    public Dialog dialog;
    public LinearLayout afterLayout;
    public LinearLayout beforeLayout;
    public LinearLayout unknownLayout;
    /**
     * Set only when a dialog is confirmed and null until then, which is why the preview reads the
     * TextViews instead of these fields.
     */
    public String beforeText, afterText, unknownText;
    public TextToSpeech tts;
    public Button previewButton;
    /**
     * Passed to checkPermissions at startup and on every switch toggle, so a toggle is stored only
     * when that check passes for this whole list.
     */
    public String permissions[] = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECEIVE_SMS};

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1 && grantResults.length > 0) {
            for (int i = 0; i < permissions.length; i++) {
                int result = grantResults[i];
            }
        }
    }

    /**
     * Opens a centred, full-width dialog with no title and a transparent background for the text
     * spoken after the message. Confirm copies the typed text into afterText and the TextView,
     * even when it is empty, and stores it in prefs. Each dialog replaces this.dialog, so
     * the buttons dismiss whichever dialog was opened last.
     */
    public final void showAfterDialog() {
        this.dialog = new Dialog(this);
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialog.setContentView(R.layout.pop_up1);
        this.dialog.setCancelable(true);
        this.dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        this.dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.dialog.getWindow().setGravity(Gravity.CENTER);
        this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.dialog.show();
        final TextView yes_textview = this.dialog.findViewById(R.id.yes);
        TextView no_textview = this.dialog.findViewById(R.id.no);
        final EditText editMessage = this.dialog.findViewById(R.id.editmessage);
        yes_textview.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Because an empty entry is stored too, the default phrase does not come back on
                // the next launch and this part simply drops out of the preview.
                Brain_sms.this.afterText = editMessage.getText().toString();
                Brain_sms.this.prefs.edit().putString("TextAfterAnnouncementSms", Brain_sms.this.afterText).commit();
                Brain_sms.this.textAfter.setText(Brain_sms.this.afterText);
                Brain_sms.this.dialog.dismiss();
            }
        });
        no_textview.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Brain_sms.this.dialog.dismiss();
            }
        });
    }

    /**
     * Same flow as showAfterDialog, using the pop_up layout and saving to beforeText, textBefore
     * and the TextBeforeAnnouncementSms key.
     */
    public final void showBeforeDialog() {
        this.dialog = new Dialog(this);
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialog.setContentView(R.layout.pop_up);
        this.dialog.setCancelable(true);
        this.dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        this.dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.dialog.getWindow().setGravity(Gravity.CENTER);
        this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.dialog.show();
        final TextView yes_textview = this.dialog.findViewById(R.id.yes);
        TextView no_textview = this.dialog.findViewById(R.id.no);
        final EditText editMessage = this.dialog.findViewById(R.id.editmessage);
        yes_textview.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Brain_sms.this.beforeText = editMessage.getText().toString();
                Brain_sms.this.prefs.edit().putString("TextBeforeAnnouncementSms", Brain_sms.this.beforeText).commit();
                Brain_sms.this.textBefore.setText(Brain_sms.this.beforeText);
                Brain_sms.this.dialog.dismiss();
            }
        });
        no_textview.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Brain_sms.this.dialog.dismiss();
            }
        });
    }

    /**
     * Same flow again for the middle phrase of the preview, with layout pop_up2 and key
     * TextUnKnownAnnouncementSms.
     */
    public final void showUnknownDialog() {
        this.dialog = new Dialog(this);
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialog.setContentView(R.layout.pop_up2);
        this.dialog.setCancelable(true);
        this.dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        this.dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.dialog.getWindow().setGravity(Gravity.CENTER);
        this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.dialog.show();
        final TextView yes_textview = this.dialog.findViewById(R.id.yes);
        TextView no_textview = this.dialog.findViewById(R.id.no);
        final EditText editMessage = this.dialog.findViewById(R.id.editmessage);
        yes_textview.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Brain_sms.this.unknownText = editMessage.getText().toString();
                Brain_sms.this.prefs.edit().putString("TextUnKnownAnnouncementSms", Brain_sms.this.unknownText).commit();
                Brain_sms.this.textUnknown.setText(Brain_sms.this.unknownText);
                Brain_sms.this.dialog.dismiss();
            }
        });
        no_textview.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Brain_sms.this.dialog.dismiss();
            }
        });
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_sms);



        // Announcer switch: when the permission check passes, it stores the new state and then
        // either enables the SMS switch or unchecks and disables it. Unchecking fires smsListener,
        // which, if the check passes again, stores smsOnOff as false.
        CompoundButton.OnCheckedChangeListener announcerListener = new CompoundButton.OnCheckedChangeListener()

        {


            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (Brain_sms.this.checkPermissions(Brain_sms.this.permissions)) {
                    Brain_sms.this.prefs.edit().putBoolean("callerNameONOff", isChecked).commit();
                    if (isChecked) {
                        Brain_sms.this.smsSwitch.setEnabled(true);
                        return;
                    }
                    Brain_sms.this.smsSwitch.setChecked(false);
                    Brain_sms.this.smsSwitch.setEnabled(false);
                    return;
                }
                // When the check fails, the switch snaps back to its stored state; setChecked
                // re-enters this listener when the value differs, so the check runs once more on
                // the reverted value.
                Brain_sms.this.callerNameSwitch.setChecked(Brain_sms.this.prefs.getBoolean("callerNameONOff", false));
            }
        };
        // The SMS and unknown switches follow the same rule without touching other switches: store
        // the value on a passing check, otherwise revert to the stored value.
        CompoundButton.OnCheckedChangeListener smsListener = new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (Brain_sms.this.checkPermissions(Brain_sms.this.permissions)) {
                    Brain_sms.this.prefs.edit().putBoolean("smsOnOff", isChecked).commit();
                } else {
                    Brain_sms.this.smsSwitch.setChecked(Brain_sms.this.prefs.getBoolean("smsOnOff", false));
                }
            }
        };
        CompoundButton.OnCheckedChangeListener unknownListener = new CompoundButton.OnCheckedChangeListener()

        {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (Brain_sms.this.checkPermissions(Brain_sms.this.permissions)) {
                    Brain_sms.this.prefs.edit().putBoolean("unknownOnOffSMS", isChecked).commit();
                } else {
                    Brain_sms.this.unknownSwitch.setChecked(Brain_sms.this.prefs.getBoolean("unknownOnOffSMS", false));
                }
            }
        };
        // On Android 6.0 and later the permission check runs once at startup, before any view is
        // bound or any switch is touched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            checkPermissions(permissions);
        }
        // Only the Facebook interstitial is tried here, unlike the main and volume screens, which
        // prefer the AdUtils one.
        if (FacebookAds.interstitialAd != null && FacebookAds.interstitialAd.isAdLoaded()) {
            FacebookAds.interstitialAd.show();
        }
        AdUtils.loadBanner(this, R.id.banner_category);


        backVolumeBtn = findViewById(R.id.caller_backvolume);

        backVolumeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        callerNameSwitch = findViewById(R.id.caller_sms_announcer_name_on_off);
        smsSwitch = findViewById(R.id.caller_message_on_off);
        unknownSwitch = findViewById(R.id.caller_unknown_on_off_sms);
        beforeLayout = findViewById(R.id.caller_before_sms);
        afterLayout = findViewById(R.id.caller_after_sms);
        unknownLayout = findViewById(R.id.caller_unknown_sms);
        textAfter = findViewById(R.id.caller_txt_after_sms);
        textBefore = findViewById(R.id.caller_txt_before_sms);
        textUnknown = findViewById(R.id.caller_txt_unknown_number_sms);
        previewButton = findViewById(R.id.caller_prev_sound_sms);
        // Every key on this screen lives in this one private preferences file; a missing key reads
        // as false for switches and as the default phrase for texts.
        this.prefs = getApplicationContext().getSharedPreferences("com.ixviria.callername", MODE_PRIVATE);
        this.callerNameSwitch.setChecked(this.prefs.getBoolean("callerNameONOff", false));
        this.smsSwitch.setChecked(this.prefs.getBoolean("smsOnOff", false));
        this.unknownSwitch.setChecked(this.prefs.getBoolean("unknownOnOffSMS", false));
        this.callerNameSwitch.setOnCheckedChangeListener(announcerListener);
        // Applies the announcer's gating to the restored state; the unchecking here happens before
        // smsListener is attached, so it changes only the screen and leaves smsOnOff as stored.
        if (this.callerNameSwitch.isChecked()) {
            this.smsSwitch.setEnabled(true);
        } else {
            this.smsSwitch.setChecked(false);
            this.smsSwitch.setEnabled(false);
        }
        this.smsSwitch.setOnCheckedChangeListener(smsListener);
        this.unknownSwitch.setOnCheckedChangeListener(unknownListener);
        // Defaults end with a space, which keeps words apart when the preview joins the three
        // phrases with no separator; with all defaults it speaks "Have a Nice Day Some Body Have a
        // Nice Day ".
        this.textBefore.setText(this.prefs.getString("TextBeforeAnnouncementSms", "Have a Nice Day "));
        // The before dialog opens from a tap anywhere on its row layout, while the after and
        // unknown dialogs open only from taps on their TextViews; afterLayout and unknownLayout
        // get no listener.
        this.beforeLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Brain_sms.this.showBeforeDialog();
            }
        });
        this.textAfter.setText(this.prefs.getString("TextAfterAnnouncementSms", "Have a Nice Day "));
        this.textAfter.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Brain_sms.this.showAfterDialog();
            }
        });
        this.textUnknown.setText(this.prefs.getString("TextUnKnownAnnouncementSms", "Some Body "));
        this.textUnknown.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Brain_sms.this.showUnknownDialog();
            }
        });
        // The engine is usable only after onInit has run, so a preview tapped before then is not
        // spoken.
        this.tts = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            public void onInit(int status) {
                // On any status but ERROR the voice is set to UK English.
                if (status != TextToSpeech.ERROR) {
                    Brain_sms.this.tts.setLanguage(Locale.UK);
                }
            }
        });
        this.previewButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The preview depends only on the announcer switch; the SMS and unknown switches
                // do not affect it. It reads the current TextView text and speaks the before,
                // unknown and after phrases in that order.
                if (Brain_sms.this.callerNameSwitch.isChecked()) {
                    String toSpeak = (Brain_sms.this.textBefore.getText().toString() + Brain_sms.this.textUnknown.getText().toString()) + Brain_sms.this.textAfter.getText().toString();
                    // QUEUE_FLUSH drops anything still being spoken, so repeated taps restart the
                    // preview; API 21 and later use the overload with a Bundle and an utterance
                    // ID, both passed as null.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        Brain_sms.this.tts.speak(toSpeak, TextToSpeech.QUEUE_FLUSH, null, null);
                    } else {
                        Brain_sms.this.tts.speak(toSpeak, TextToSpeech.QUEUE_FLUSH, null);
                    }
                } else {
                    Toast.makeText(Brain_sms.this, "Turn on the Announcer", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void onDestroy() {
        // tts is null only if onCreate did not reach its creation; stop ends any speech before
        // shutdown releases the engine, which cannot be used afterward.
        if (this.tts != null) {
            this.tts.stop();
            this.tts.shutdown();
        }
        super.onDestroy();
    }
}
