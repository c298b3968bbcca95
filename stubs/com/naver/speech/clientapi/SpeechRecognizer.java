package com.naver.speech.clientapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the speech recognition client (a remote service, not served): no audio is sent
 * anywhere and nothing is recognized. Starting reports ready and the end point detection type,
 * stopping or cancelling reports the recognizer inactive, on the caller's looper like the real
 * client. Member names are the ones the app's code uses: a(b) set listener, a(SpeechConfig)
 * start, c() stop, a() cancel, b() release.
 */
public class SpeechRecognizer {
    private final Handler handler;
    private b listener;
    private boolean running;
    private boolean released;

    public SpeechRecognizer(Context context, String clientId) throws SpeechRecognitionException {
        if (context == null || clientId == null) {
            throw new SpeechRecognitionException("context and client id are required");
        }
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    public void a(b recognizerListener) {
        listener = recognizerListener;
    }

    public void a(SpeechConfig config) throws SpeechRecognitionException {
        if (released) {
            throw new SpeechRecognitionException("recognizer released");
        }
        if (running) {
            throw new SpeechRecognitionException("recognizer already running");
        }
        running = true;
        handler.post(() -> {
            if (listener != null && running) {
                listener.b();
                listener.a(config.endPointDetectType);
            }
        });
    }

    public void c() {
        finish();
    }

    public void a() {
        finish();
    }

    public void b() {
        finish();
        released = true;
        listener = null;
    }

    private void finish() {
        if (!running) {
            return;
        }
        running = false;
        handler.post(() -> {
            if (listener != null) {
                listener.a();
            }
        });
    }
}
