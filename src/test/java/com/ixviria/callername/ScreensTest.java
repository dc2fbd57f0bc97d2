/*
 * Clicks through the screens and checks what each one stores or changes. It covers the home
 * buttons, the instruction text, the three volume bars against the audio streams, the SMS switches
 * and phrases with and without permissions, and the call switches. Every setting is checked in the
 * preferences file the app uses.
 */
package com.ixviria.callername;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixviria.callername.Brain_fragments.Brain_call;
import com.ixviria.callername.Brain_fragments.Brain_sms;
import com.ixviria.callername.Brain_fragments.Brain_volume;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("com.ixviria.callername", Context.MODE_PRIVATE);

    private static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    private static CompoundButton toggle(Activity screen, int id) {
        CompoundButton button = screen.findViewById(id);
        // performClick on a CompoundButton flips its checked state and runs its listener, which is
        // what stores the setting.
        button.performClick();
        return button;
    }

    @Test
    public void homeOpensEveryScreenAndBackClosesIt() {
        Activity main = App.launch();
        // These clicks never finish main, so it opens each screen in turn.
        assertTrue(App.click(main, R.id.caller_btn) instanceof Brain_call);
        assertTrue(App.click(main, R.id.caller_volume) instanceof Brain_volume);
        assertTrue(App.click(main, R.id.caller_sms) instanceof Brain_sms);
        tap(main, R.id.caller_text_to_speech);
        // The TTS settings intent names no component, so only its action is checked and the screen
        // is not opened.
        assertEquals("com.android.settings.TTS_SETTINGS", shadowOf(main).getNextStartedActivity().getAction());
        assertFalse(main.isFinishing());
        tap(main, R.id.caller_backvolume);
        assertTrue(main.isFinishing());
    }

    @Test
    public void instructionShowsItsTextAndBackClosesIt() {
        Activity instruction = App.click(App.launch(), R.id.caller_intruction);
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches text contained in a view, ignoring case, and exactly one view
        // holds the instructions string.
        instruction.getWindow().getDecorView().findViewsWithText(found, app.getString(R.string.instructions), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        tap(instruction, R.id.caller_backvolume);
        assertTrue(instruction.isFinishing());
    }

    @Test
    public void volumeBarsStartAtEachStreamAndSetIt() {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        int[] streams = {AudioManager.STREAM_RING, AudioManager.STREAM_MUSIC, AudioManager.STREAM_ALARM};
        int[] bars = {R.id.caller_seekBar2, R.id.caller_seekBar3, R.id.caller_seekBar4};
        for (int i = 0; i < 3; i++) {
            // The streams are set to 1, 2 and 3 before the screen opens, so each bar's starting
            // progress shows that it read its stream.
            audio.setStreamVolume(streams[i], i + 1, 0);
        }
        Activity volume = App.click(App.launch(), R.id.caller_volume);
        for (int i = 0; i < 3; i++) {
            SeekBar bar = volume.findViewById(bars[i]);
            assertEquals(audio.getStreamMaxVolume(streams[i]), bar.getMax());
            assertEquals(i + 1, bar.getProgress());
            // For example, the ring bar moves to 5 and the ring stream must then be 5, so moving a
            // bar sets its stream at once.
            bar.setProgress(5 + i);
            assertEquals(5 + i, audio.getStreamVolume(streams[i]));
        }
    }

    @Test
    public void smsSwitchesAreStoredOnlyWithThePermissions() {
        Brain_sms sms = (Brain_sms) App.click(App.launch(), R.id.caller_sms);
        // Nothing is granted yet, so the screen asks for its whole permissions array on open.
        assertArrayEquals(sms.permissions, shadowOf(sms).getLastRequestedPermission().requestedPermissions);
        assertFalse(toggle(sms, R.id.caller_sms_announcer_name_on_off).isChecked());
        // Without the permissions the switch stays off and nothing is written.
        assertFalse(prefs.contains("callerNameONOff"));

        shadowOf(app).grantPermissions(sms.permissions);
        assertTrue(toggle(sms, R.id.caller_sms_announcer_name_on_off).isChecked());
        assertTrue(toggle(sms, R.id.caller_message_on_off).isChecked());
        assertTrue(toggle(sms, R.id.caller_unknown_on_off_sms).isChecked());
        assertTrue(prefs.getBoolean("callerNameONOff", false) && prefs.getBoolean("smsOnOff", false) && prefs.getBoolean("unknownOnOffSMS", false));
        // The announcer off turns reading the message off with it.
        toggle(sms, R.id.caller_sms_announcer_name_on_off);
        // The test reads smsSwitch directly, so the field must stay public.
        assertFalse(sms.smsSwitch.isChecked() || sms.smsSwitch.isEnabled());
        assertFalse(prefs.getBoolean("callerNameONOff", true) || prefs.getBoolean("smsOnOff", true));
    }

    @Test
    public void smsPhrasesAreKeptAndPreviewed() {
        Activity main = App.launch();
        Brain_sms sms = (Brain_sms) App.click(main, R.id.caller_sms);
        tap(sms, R.id.caller_prev_sound_sms);
        // Previewing with the announcer off only shows this toast.
        assertEquals("Turn on the Announcer", ShadowToast.getTextOfLatestToast());

        int[] opens = {R.id.caller_before_sms, R.id.caller_txt_after_sms, R.id.caller_txt_unknown_number_sms};
        String[] keys = {"TextBeforeAnnouncementSms", "TextAfterAnnouncementSms", "TextUnKnownAnnouncementSms"};
        for (int i = 0; i < 3; i++) {
            tap(sms, opens[i]);
            View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            ((EditText) dialog.findViewById(R.id.editmessage)).setText("phrase " + i + " ");
            dialog.findViewById(R.id.yes).performClick();
            // Yes stores the typed text under the matching key.
            assertEquals("phrase " + i + " ", prefs.getString(keys[i], null));
        }

        shadowOf(app).grantPermissions(sms.permissions);
        sms = (Brain_sms) App.click(main, R.id.caller_sms);
        // A freshly opened screen shows the stored after phrase.
        assertEquals("phrase 1 ", ((TextView) sms.findViewById(R.id.caller_txt_after_sms)).getText().toString());
        toggle(sms, R.id.caller_sms_announcer_name_on_off);
        tap(sms, R.id.caller_prev_sound_sms);
        // The preview speaks before, unknown and after in that order: phrase 0, then phrase 2,
        // then phrase 1, each with its trailing space.
        assertEquals("phrase 0 phrase 2 phrase 1 ", shadowOf(sms.tts).getLastSpokenText());
    }

    @Test
    public void callSwitchesAreStoredAndShownAgain() {
        Activity main = App.launch();
        Activity call = App.click(main, R.id.caller_btn);
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS},
                shadowOf(call).getLastRequestedPermission().requestedPermissions);
        toggle(call, R.id.caller_announcer_on_off);
        toggle(call, R.id.caller_unknown_on_off);
        // Both switches store their state even without the permissions, unlike the SMS ones.
        assertTrue(prefs.getBoolean("callerNameONOff", false) && prefs.getBoolean("SpeakUnKnownName", false));

        call = App.click(main, R.id.caller_btn);
        assertTrue(((CompoundButton) call.findViewById(R.id.caller_announcer_on_off)).isChecked());
        // Reopening shows the stored on state, so one toggle turns it off and stores false.
        assertFalse(toggle(call, R.id.caller_unknown_on_off).isChecked());
        assertFalse(prefs.getBoolean("SpeakUnKnownName", true));
    }
}
