/*
 * Checks end to end that the call and SMS receivers start the announcement services only when the
 * settings allow, and what those services speak. broadcast sends a real broadcast and collects the
 * started service intent. spoken runs that intent through the service and fires the speech
 * engine's init by hand. Settings are turned on between steps in the file the app reads.
 */
package com.ixviria.callername;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Service;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.Telephony;
import android.speech.tts.TextToSpeech;
import android.telephony.TelephonyManager;

import com.ixviria.callername.Brain_services.Brain_smsreadingservices;
import com.ixviria.callername.Brain_services.Brain_talkingservices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class AnnouncementsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Uses the same file and keys the receivers and services read. Robolectric gives each test a
     * fresh application, so every test starts with all settings unset.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("com.ixviria.callername", Context.MODE_PRIVATE);

    /** A contacts provider that knows one name for every number. */
    public static class Contacts extends ContentProvider {
        public boolean onCreate() { return true; }
        /**
         * addRow needs exactly as many values as the projection has columns, so the service must
         * ask for three. The row fills them in order with the name, the number from the Uri's last
         * segment, and 1.
         */
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"Alice", uri.getLastPathSegment(), 1});
            return cursor;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** Sends the broadcast as Android does and returns the service intent that it started, if any. */
    private Intent broadcast(Intent intent) {
        app.sendBroadcast(intent);
        // Receivers run on the main looper, so it is idled first. getNextStartedService takes the
        // intent off the queue, or gives null when nothing was started.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedService();
    }

    /** Runs the service on the intent, with the speech engine ready, and returns what it spoke. */
    private static String spoken(Class<? extends Service> kind, Intent intent) throws Exception {
        Service service = Robolectric.buildService(kind, intent).create().startCommand(0, 1).get();
        // Reads the service's public field tts by reflection, so kind must declare one.
        ShadowTextToSpeech tts = shadowOf((TextToSpeech) kind.getField("tts").get(service));
        // The init is fired by hand with SUCCESS, and the last spoken text is read right after it.
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return tts.getLastSpokenText();
    }

    /** An SMS-DELIVER PDU from 5551234 (no contact) whose 7-bit body is "hello". */
    private static Intent smsReceived() {
        String hex = "00" + "04" + "0781551532F4" + "0000" + "62215100000000" + "05E8329BFD06";
        // Each two hex digits become one byte, so the 46 digits give 23 bytes. A pair such as FF
        // parses to 255, which the byte cast stores as -1.
        byte[] pdu = new byte[hex.length() / 2];
        for (int i = 0; i < pdu.length; i++) {
            pdu[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        // The PDUs go in as an Object[] of byte[] under pdus, with format 3gpp, the shape an
        // SMS_RECEIVED broadcast carries.
        return new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION).putExtra("pdus", new Object[]{pdu}).putExtra("format", "3gpp");
    }

    private static Intent phoneState(String state) {
        return new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "5551234");
    }

    @Test
    public void smsIsAnnouncedWithItsBodyWhenAsked() throws Exception {
        assertNull(broadcast(smsReceived()));
        prefs.edit().putBoolean("callerNameONOff", true).putBoolean("smsOnOff", true).commit();
        Intent started = broadcast(smsReceived());
        assertEquals(Brain_smsreadingservices.class.getName(), started.getComponent().getClassName());
        // The phrases join without spaces, so the body runs straight into Have a Nice Day; an
        // unknown sender is spoken as Some Body.
        assertEquals("Hello Boss. You have Message From Some Body :  Message is : helloHave a Nice Day ",
                spoken(Brain_smsreadingservices.class, started));

        prefs.edit().putBoolean("smsOnOff", false).putBoolean("unknownOnOffSMS", true)
                .putString("TextBeforeAnnouncementSms", "From ").putString("TextAfterAnnouncementSms", ".").commit();
        // With smsOnOff off and unknownOnOffSMS on, only before, number and after are spoken:
        // From, then 5551234, then the full stop.
        assertEquals("From 5551234.", spoken(Brain_smsreadingservices.class, broadcast(smsReceived())));
    }

    @Test
    public void ringingCallIsAnnouncedAndAnsweringStopsIt() throws Exception {
        assertNull(broadcast(phoneState(TelephonyManager.EXTRA_STATE_RINGING)));
        prefs.edit().putBoolean("callerNameONOff", true).commit();
        Intent started = broadcast(phoneState(TelephonyManager.EXTRA_STATE_RINGING));
        assertEquals("5551234", started.getStringExtra("NAME"));
        // Without READ_CONTACTS the number is spoken as it is.
        assertEquals("Hello Boss. You have Call From 5551234Have a Nice Day ", spoken(Brain_talkingservices.class, started));

        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        // With the permission but no contacts provider, no name is found and Some Body is spoken,
        // this time followed by a space.
        assertEquals("Hello Boss. You have Call From Some Body Have a Nice Day ", spoken(Brain_talkingservices.class, started));
        ProviderInfo contacts = new ProviderInfo();
        contacts.authority = ContactsContract.AUTHORITY;
        // Registers Contacts under the real contacts authority, so the same intent now resolves to
        // Alice.
        Robolectric.buildContentProvider(Contacts.class).create(contacts);
        assertEquals("Hello Boss. You have Call From AliceHave a Nice Day ", spoken(Brain_talkingservices.class, started));

        broadcast(phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK));
        assertEquals(Brain_talkingservices.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }
}
