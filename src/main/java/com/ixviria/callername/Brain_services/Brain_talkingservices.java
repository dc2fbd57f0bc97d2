/*
 * Announces an incoming call by voice. onStartCommand takes the caller's number from the "NAME"
 * extra, turns it into a contact name when contacts may be read, builds a repeated greeting from
 * shared preferences and speaks it with a new text-to-speech engine. onCreate records the system
 * stream volume before any command lowers it and, on Android O and later, runs the service in the
 * foreground. onDestroy puts back the recorded volume and shuts the engine down.
 */
package com.ixviria.callername.Brain_services;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.provider.ContactsContract;
import android.speech.tts.TextToSpeech;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import java.util.Locale;

public class Brain_talkingservices extends Service {

    public TextToSpeech tts;
    public AudioManager audioManager;
    /**
     * Captured once in onCreate, so repeated commands that lower the stream still restore the
     * level from before the service started.
     */
    public int systemVolume;
    public String speechText;
    public String callerName;

    /**
     * Works like the SMS service's lookup, but starts from an empty name and returns the number
     * when no row matches or the name stays empty. Only DISPLAY_NAME is read from the projection.
     */
    public final String lookupContactName(String phoneNumber, Context context) {
        String contactName = "";
        ContentResolver cr = context.getContentResolver();
        Cursor cursor;
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
        String[] projection = new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME,ContactsContract.PhoneLookup.NUMBER,ContactsContract.PhoneLookup.HAS_PHONE_NUMBER};

        cursor = cr.query(uri, projection, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
            }
            cursor.close();
        }
        return !contactName.equals("") ? contactName : phoneNumber;
    }

    @SuppressWarnings("deprecation")
    @Override
    @SuppressLint("WrongConstant")
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onCreate();
        if (intent != null) {
            SharedPreferences sharedPref = getApplicationContext().getSharedPreferences("com.ixviria.callername", Context.MODE_PRIVATE);
            String str = "";
            // The extra under this key holds the caller's number, which is looked up below.
            String callerNumber = intent.getStringExtra("NAME");
            // From Android M, READ_CONTACTS is a runtime permission; without it the raw number is
            // announced and the unknown-caller replacement is skipped. Before M the lookup runs
            // every time.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                    callerName = callerNumber;

                } else {
                    callerName = lookupContactName(callerNumber,this);
                    // Unless SpeakUnKnownName is on, an all-digit result longer than two
                    // characters becomes the TextUnKnownAnnouncement text.
                    if(!sharedPref.getBoolean("SpeakUnKnownName",false)) {
                        if (callerName.matches("[0-9]+") && callerName.length() > 2) {
                            callerName = sharedPref.getString("TextUnKnownAnnouncement", "Some Body ");
                        }
                    }
                }
            } else  {
                callerName = lookupContactName(callerNumber,this);
                if(!sharedPref.getBoolean("SpeakUnKnownName",false)) {
                    if (callerName.matches("[0-9]+") && callerName.length() > 2) {
                        callerName = sharedPref.getString("TextUnKnownAnnouncement", "Some Body ");
                    }
                }

            }



            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // Sets the system stream to index 2 of its device range, until onDestroy restores the
            // level that it had when the service was created. Flag 0 shows no volume UI.
            audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, 2, 0);

            // The greeting is copied repeatTimes + 1 times with no separator: 0 gives one copy and
            // 2 gives three. A negative value gives none, so only the closing text is spoken.
            speechText = sharedPref.getString("TextBeforeAnnouncement", "Hello Boss. You have Call From ")  + callerName  ;
            int repeatTimes = sharedPref.getInt("RepeatTimes", 0);
            for (int i = 0; i <= repeatTimes; i++) {
                str += speechText;
            }


            speechText = str + sharedPref.getString("TextAfterAnnouncement", "Have a Nice Day ") ;

            // Speech waits for onInit, since the engine cannot speak before it is ready. An engine
            // left from an earlier call is shut down first.
            if (tts != null) {
                tts.shutdown();
            }
            // The listener reads the speechText field when initialisation finishes, not the value
            // at construction time.
            tts = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {


                @Override
                public void onInit(int status) {

                    if (status != TextToSpeech.ERROR) {
                        tts.setLanguage(Locale.UK);
                        // Lollipop added the speak overload that takes an utterance id; older
                        // versions use the deprecated three-argument form.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            tts.speak(speechText, TextToSpeech.QUEUE_FLUSH, null, null);

                        } else {
                            tts.speak(speechText, TextToSpeech.QUEUE_FLUSH, null);

                        }
                    }
                }
            });


        }

        return START_STICKY;

    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        systemVolume = ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_SYSTEM);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            String NOTIFICATION_CHANNEL_ID = "my_channel_01";
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT);

            notificationManager.createNotificationChannel(notificationChannel);

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);

            // Android refuses a foreground notification with no small icon.
            Notification notification = notificationBuilder.setSmallIcon(android.R.drawable.ic_btn_speak_now).setContentTitle("").setContentText("").build();

            // Uses notification id 1, while the SMS service uses 2.
            startForeground(1, notification);
        }
    }

    @Override
    public void onDestroy() {

        if (audioManager != null) {
            audioManager.abandonAudioFocus(null);
            // Flag 0 restores the level without showing the volume UI.
            audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, systemVolume, 0);
        }
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        super.onDestroy();

    }

}
