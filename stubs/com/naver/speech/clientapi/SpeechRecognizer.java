package com.naver.speech.clientapi;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.Collections;

/**
 * Stand-in for the speech recognition client (a remote service, not served): no audio is sent
 * anywhere and nothing is recognized. Starting reports ready and the end point detection type, then
 * records from the microphone (16 kHz mono, up to RECORD_MILLIS), handing each buffer recorded to the
 * listener; after the recording it reports the end point and a final result whose one candidate is
 * empty (nothing recognized), and the recognizer becomes inactive. A microphone that can't record
 * reports ERROR_AUDIO. Stopping or cancelling ends the recording without a result and reports the
 * recognizer inactive. Events arrive on the caller's looper like the real client. Member names are
 * the ones the app's code uses: a(b) set listener, a(SpeechConfig) start, c() stop, a() cancel,
 * b() release.
 */
public class SpeechRecognizer {
    /** Recording length after which the stand-in ends the utterance. */
    static final int RECORD_MILLIS = 2000;
    /** Error code of a microphone that can't record (none of the app's network or server codes). */
    static final int ERROR_AUDIO = 20;
    private static final int SAMPLE_RATE = 16000;

    private final Handler handler;
    private b listener;
    private volatile boolean running;
    private boolean released;

    public SpeechRecognizer(Context context, String clientId) throws SpeechRecognitionException {
        // The client id is only null-checked; the real client authenticates with it and reports a
        // bad id as an error.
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
                // Only the end point detection type is read from the config; the real client also
                // recognizes in the chosen language, which is ignored here.
                listener.a(config.endPointDetectType);
            }
        });
        new Thread(this::record, "speech-recognizer").start();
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

    /** Records until RECORD_MILLIS of audio are read or the recognizer is stopped, then ends the utterance. */
    private void record() {
        short[] buffer = new short[SAMPLE_RATE / 10];
        AudioRecord recorder;
        try {
            int size = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT),
                    buffer.length * 2);
            recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, size);
            recorder.startRecording();
        } catch (RuntimeException e) {
            deliver(() -> listener.a(ERROR_AUDIO));
            return;
        }
        try {
            int recorded = 0;
            while (running && recorded < SAMPLE_RATE * RECORD_MILLIS / 1000) {
                int read = recorder.read(buffer, 0, buffer.length);
                if (read <= 0) {
                    deliver(() -> listener.a(ERROR_AUDIO));
                    return;
                }
                recorded += read;
                short[] recordedBuffer = Arrays.copyOf(buffer, read);
                handler.post(() -> {
                    if (listener != null && running) {
                        listener.a(recordedBuffer);
                    }
                });
            }
        } finally {
            recorder.stop();
            recorder.release();
        }
        // No partial results a(String) are ever sent, unlike the real client, which reports text
        // as it recognizes.
        deliver(() -> {
            listener.c();
            listener.a(new c(Collections.singletonList(""), 0));
        });
    }

    /** Reports the end of this recording on the caller's looper, unless it was stopped; the recognizer is then inactive. */
    private void deliver(Runnable event) {
        handler.post(() -> {
            if (listener != null && running) {
                event.run();
                finish();
            }
        });
    }
}
