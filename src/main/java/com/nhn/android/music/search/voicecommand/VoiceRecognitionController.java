/*
 * Drives one speech recognizer and handles playback around it. startRecognize pauses prepared
 * playback before starting the recognizer, stopRecognize ends listening, and resumeMusic later
 * restarts only playback paused here. executeId and listener are package-visible state read by the
 * event listener that is given this object. stopRecognize(false) clears executeId, and destroy
 * drops the listener. initialize cancels any recognition in progress; release and destroy free the
 * recognizer.
 */
package com.nhn.android.music.search.voicecommand;

import android.content.Context;
import android.util.Log;

import com.nhn.android.music.playback.PlaybackControl;
import com.nhncorp.nelo2.android.NeloLog;

/**
 * Wraps a VoiceRecognizer, pausing playback while listening and holding the executeId that ties a
 * final result to its server request.
 */
public class VoiceRecognitionController{
    final static String TAG = "b";

    String executeId;

    /**
     * Passes this object so the event listener can reach executeId and listener.
     */
    private com.naver.speech.clientapi.b recognizerListener = new RecognizerEventListener(this);
    private VoiceRecognizer recognizer;
    /**
     * Set true by startRecognize when it pauses playback; no code here sets it back to false.
     */
    private boolean wasPlayingMusic = false;
    SpeechResultListener listener;


    public VoiceRecognitionController(Context context) {
        // Field initializers run before this body, so the event listener already exists when the
        // recognizer receives it.
        recognizer = new VoiceRecognizer(context, recognizerListener);
    }

    public void initialize() {
        if (recognizer != null) {
            try {
                // Any Throwable is caught and logged, so a failing cancel does not reach the
                // caller.
                recognizer.cancel();
            } catch (Throwable e) {
                NeloLog.error("SPEECH_RECOGNIZER_ERROR", "Error initialize\n"+Log.getStackTraceString(e));
            }
        }
    }

    public void startRecognize() {
        // Remembers that music was playing so resumeMusic only restarts playback this class
        // paused.
        if (PlaybackControl.isPrepared()) {
            wasPlayingMusic = true;
            // Playback is paused before the recognizer starts.
            PlaybackControl.pausePlayback();
        }

        try {
            // A failure to start is only logged; playback paused above stays paused until
            // resumeMusic is called.
            recognizer.start();
        }catch(Throwable e){
            NeloLog.error("SPEECH_RECOGNIZER_ERROR", "Error StartRecognize\n "+Log.getStackTraceString(e));
        }
    }

    public void setListener(SpeechResultListener listener) {
        this.listener = listener;
    }

    /**
     * Without a result, executeId is cleared so a late server response is dropped rather than
     * delivered.
     */
    public void stopRecognize(boolean hasResult) {
        if (!hasResult) {
            executeId = null;
        }

        if (recognizer != null) {
            // Stop runs whether or not a result came; only the handling of executeId above
            // differs.
            recognizer.stop();
        }
    }


    public void resumeMusic() {
        // togglePlayback is only called while buffering and when startRecognize paused playback.
        if (PlaybackControl.isBuffering() && wasPlayingMusic) {
            PlaybackControl.togglePlayback();
        }
    }

    public void release() {
        if (recognizer != null) {
            // Unlike destroy, this keeps the listener set.
            recognizer.release();
        }
    }

    /**
     * Unlike release, also drops the listener so later recognizer or network callbacks notify no
     * one.
     */
    public void destroy() {
        if (recognizer != null) {
            recognizer.release();
        }

        if (listener != null) {
            listener = null;
        }
    }
}
