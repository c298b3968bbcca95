/*
 * Wraps the speech client library's SpeechRecognizer, created with a context and listener and
 * started with a fixed music-search configuration. The stop, cancel and release methods do nothing
 * when no recognizer was built.
 */
package com.nhn.android.music.search.voicecommand;

import android.content.Context;

import com.naver.speech.clientapi.SpeechConfig;
import com.naver.speech.clientapi.SpeechRecognitionException;
import com.naver.speech.clientapi.SpeechRecognizer;

public class VoiceRecognizer {

    private SpeechRecognizer recognizer;

    public VoiceRecognizer(Context context, com.naver.speech.clientapi.b recognizerListener) {

        // A construction exception is only printed, which leaves recognizer null.
        try {
            recognizer = new SpeechRecognizer(context, "YOUR_CLIENT_ID");
            recognizer.a(recognizerListener);
        } catch (SpeechRecognitionException e) {
            e.printStackTrace();
        }
    }

    public void start() {
        try {
            // Builds a new configuration on every start: music search, Korean, press capture,
            // automatic end-point detection. Exceptions are printed and not rethrown.
            SpeechConfig speechConfig = new SpeechConfig(
                    SpeechConfig.ServiceType.MUSICSEARCH,
                    SpeechConfig.LanguageType.KOREAN,
                    SpeechConfig.CaptureType.PRESS,
                    SpeechConfig.WakewordType.NAVER,
                    false,
                    false,
                    SpeechConfig.EndPointDetectType.AUTO
            );

            recognizer.a(speechConfig);
        } catch (SpeechRecognitionException e) {
            e.printStackTrace();
        }
    }

    public void stop() {
        if (recognizer != null) {
            recognizer.c();
        }
    }

    public void cancel() {
        if (recognizer != null) {
            recognizer.a();
        }
    }

    public void release() {
        // Makes the same call as stop before its own second call.
        if (recognizer != null) {
            recognizer.c();
            recognizer.b();
        }
    }
}
