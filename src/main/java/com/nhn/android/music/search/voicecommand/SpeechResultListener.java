/*
 * Voice search callbacks; RecognizerEventListener and NSpeechRequestCallback call methods with
 * these names on the controller's listener during recognition and after the request.
 */
package com.nhn.android.music.search.voicecommand;

public interface SpeechResultListener {
    void onEqualizerChanged();

    void onPartialResult(String result);

    void onFinalResult(String finalResult, String schemeUri);

    void onError(int errorCode);

    void onRecord(short[] buffer);

    void showPlaylist();

    void hideLoading();
}
