/*
 * Holds one process-wide TextToSpeech engine for spoken navigation guidance. init must run first.
 * playText speaks only after the engine has initialised successfully and startSpeaking has been
 * called, while stopSpeaking both mutes later text and cuts off anything already queued.
 */
package com.valvavo.ucarselfdrive.navi;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * 导航语音播报，使用系统 TextToSpeech
 */
public class TTSController {
    private static TTSController ttsController;
    private final Context context;
    private TextToSpeech textToSpeech;
    private boolean ready;
    private boolean speaking;

    private TTSController(Context context) {
        // The application context is kept so the singleton does not hold on to an activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized TTSController getInstance(Context context) {
        if (ttsController == null) {
            ttsController = new TTSController(context);
        }
        return ttsController;
    }

    public void init() {
        if (textToSpeech == null) {
            textToSpeech = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    // If initialisation fails, ready stays false and every later playText is
                    // silently dropped.
                    ready = status == TextToSpeech.SUCCESS;
                    if (ready) {
                        textToSpeech.setLanguage(Locale.CHINA);
                    }
                }
            });
        }
    }

    public void startSpeaking() {
        speaking = true;
    }

    public void stopSpeaking() {
        speaking = false;
        if (textToSpeech != null) {
            textToSpeech.stop();
        }
    }

    public void playText(String text) {
        if (speaking && ready && text != null && text.length() > 0) {
            // QUEUE_ADD makes phrases play one after another, and the text's hash serves as the
            // utterance id.
            textToSpeech.speak(text, TextToSpeech.QUEUE_ADD, null, String.valueOf(text.hashCode()));
        }
    }
}
