/*
 * Speaks an incoming SMS aloud from a service. Each start command parses the "pdus" extra into
 * messages, names the sender from the contacts when it can, builds the spoken sentence from shared
 * preferences and hands it to a text-to-speech engine. The engine is created on the first command
 * and kept in a field, so later commands go through speakText, which cuts off whatever is still
 * being spoken. speechText is a field because the engine's onInit callback reads it after
 * onStartCommand has returned. On Android O and later, onCreate makes the service a foreground
 * service, and onDestroy releases audio focus and shuts the engine down.
 */
package com.ixviria.callername.Brain_services;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.ContactsContract;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.telephony.SmsMessage;

import androidx.core.app.NotificationCompat;

import java.util.HashMap;
import java.util.Locale;

public class Brain_smsreadingservices extends Service {
    /**
     * Null until the first onStartCommand creates it and reused by later commands, which is why
     * onDestroy checks it before shutting down.
     */
    public TextToSpeech tts;
    /**
     * Maps KEY_PARAM_UTTERANCE_ID to "utterance"; it is filled in onCreate.
     */
    public HashMap<String, String> utteranceParams;

    public AudioManager audioManager;
    /**
     * Stored in a field so that the onInit callback, which runs after onStartCommand returns,
     * speaks the text that was last built.
     */
    public String speechText;
    /**
     * Starts as the sender address, is replaced by the contact name, and may then be replaced
     * again by the unknown-sender text.
     */
    public String callerName;


    /**
     * Queries the contacts phone lookup for the number and takes the display name from the first
     * matching row. The number itself comes back when the query gives no cursor, no rows or a null
     * name.
     */
    public final String lookupContactName(String phoneNumber) {
        String contactName = null;

        // Uri.encode escapes characters such as + and spaces, so the whole number stays one path
        // segment of the filter URI.
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
        String[] projection = {ContactsContract.Data.DISPLAY_NAME};

        ContentResolver cr = getContentResolver();
        Cursor cursor = cr.query(uri, projection, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        } else {
            return phoneNumber;
        }
        return contactName != null ? contactName : phoneNumber;
    }


    /**
     * Takes transient focus on the music stream with no focus listener, then speaks with
     * QUEUE_FLUSH. That drops any speech still queued, so a new message cuts off the previous one.
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    public final void speakText(String speechText) {
        audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        tts.speak(speechText, TextToSpeech.QUEUE_FLUSH, null, "2");
    }


    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }


    @Override
    @SuppressLint("WrongConstant")
    public void onCreate() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            String NOTIFICATION_CHANNEL_ID = "my_channel_02";
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
            // Android refuses a foreground notification with no small icon.
            Notification notification = notificationBuilder.setSmallIcon(android.R.drawable.ic_btn_speak_now).setContentTitle("").setContentText("").build();

            startForeground(2, notification);
        }

        // Only builds the utterance parameter map and fetches the audio service; the speech engine
        // itself is created later, in onStartCommand.
        utteranceParams = new HashMap<>();
        utteranceParams.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "utterance");

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    }


    @Override
    public void onDestroy() {
        if (audioManager != null)
            audioManager.abandonAudioFocus(null);
        if (tts != null) {
            tts.stop();
            tts.shutdown();

        }
    }


    @SuppressWarnings("deprecation")
    @Override
    @SuppressLint("WrongConstant")
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        final Context context = getApplicationContext();
        // Uses the same preference file as the call announcement service; each setting falls back
        // to the default given here when it is unset.
        SharedPreferences sharedPref = context.getSharedPreferences("com.ixviria.callername",MODE_PRIVATE);
        // A START_STICKY restart can deliver a null intent, which skips straight to the return.
        if (intent != null) {
            try {
                String str = "";
                Bundle bundle = intent.getExtras();
                // The extra carries one PDU per part of a multi-part message, and the bodies are
                // joined in order, so parts "Hel" and "lo" give "Hello". A missing extra throws
                // here and is handled by the catch.
                Object[] pdus = (Object[]) bundle.get( "pdus" );
                SmsMessage[] msg = new SmsMessage[ pdus.length ];
                StringBuilder messageText = new StringBuilder();
                for (int i=0;i<pdus.length;i++) {
                    msg[i] = SmsMessage.createFromPdu((byte[]) pdus[i] );
                    messageText.append(msg[i].getMessageBody());
                }

                // The sender is read from the first part only; a null address is not looked up.
                callerName = msg[0].getOriginatingAddress();
                if (callerName != null) {
                    callerName = lookupContactName(callerName);
                }
                // Unless unknownOnOffSMS is on, an all-digit sender longer than two characters
                // counts as unknown. "5551234" is replaced by the TextUnKnownAnnouncementSms text,
                // while "+15551234" or a contact name is kept, because the regex allows digits
                // only.
                if(!sharedPref.getBoolean("unknownOnOffSMS",false)) {
                    if (callerName.matches("[0-9]+") && callerName.length() > 2) {
                        callerName = sharedPref.getString("TextUnKnownAnnouncementSms", "Some Body " );
                    }
                }
                // With smsOnOff on, the body is spoken as well: the default prefix with sender
                // "Ann" and body "Hi" gives "Hello Boss. You have Message From Ann:  Message is :
                // Hi". Otherwise only the sender is announced. In both branches the closing text
                // is appended once, after the repeats.
                if(sharedPref.getBoolean("smsOnOff",false)) {
                    speechText = sharedPref.getString("TextBeforeAnnouncementSms", "Hello Boss. You have Message From ") + callerName + ":  Message is : " + messageText.toString();
                    int repeatTimes = sharedPref.getInt("RepeatTimesSms", 0);
                    if (repeatTimes > 0) {
                        // It runs repeatTimes times, so RepeatTimesSms 2 gives two copies of the
                        // sentence.
                        for (int i = 0; i < repeatTimes; i++) {
                            str += speechText;
                        }
                        speechText = str;
                    }
                    speechText = speechText + sharedPref.getString("TextAfterAnnouncementSms", "Have a Nice Day ") ;
                }else {
                    speechText = sharedPref.getString("TextBeforeAnnouncementSms", "Hello Boss. You have Message From ") + callerName ;
                    int repeatTimes = sharedPref.getInt("RepeatTimesSms", 0);
                    if (repeatTimes > 0) {
                        // It runs repeatTimes+1 times, so RepeatTimesSms 2 speaks the sender line
                        // three times. A value of 0 leaves a single copy.
                        for (int i = 0; i <= repeatTimes; i++) {
                            str += speechText;
                        }
                        speechText = str;
                    }
                    speechText = speechText + sharedPref.getString("TextAfterAnnouncementSms", "Have a Nice Day ") ;

                }

                // The first command builds the engine and speaks from onInit once it is ready;
                // later commands speak through the existing engine at once.
                if (tts == null) {
                    tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
                        @SuppressWarnings("deprecation")
                        @SuppressLint("NewApi")
                        @Override
                        public void onInit(int status) {
                            // Any status other than ERROR counts as ready, and the voice is set to
                            // UK English before speaking.
                            if (status != TextToSpeech.ERROR) {
                                tts.setLanguage(Locale.UK);
                                tts.speak(speechText, TextToSpeech.QUEUE_FLUSH, null, "2");
                                tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                                    @Override
                                    public void onStart(String utteranceId) {
                                        System.out.println(">>>>>LLLLLLL>>>");

                                    }

                                    @Override
                                    public void onDone(String utteranceId) {
                                        System.out.println(">>>>>LLLLLLL>>>");
                                        // Stopping through the application context ends this
                                        // service, and onDestroy then shuts the engine down.
                                        context.stopService(new Intent(context, Brain_smsreadingservices.class));
                                    }

                                    @Override
                                    public void onError(String utteranceId) {

                                        System.out.println(">>>>>LLLLLLL>>>");
                                        context.stopService(new Intent(context, Brain_smsreadingservices.class));
                                    }
                                });

                            } else {
                                context.stopService(new Intent(context, Brain_smsreadingservices.class));
                            }
                        }
                    });
                } else {
                    speakText(speechText);
                }
            } catch (Exception e) {
                // A failure while parsing the message or building the speech ends the service.
                stopSelf();
                return START_STICKY;
            }
        }
        return START_STICKY;

    }
}
