/*
 * Receives the outcome of a voice search: a built result, or a bare failure.
 */
package com.nhn.android.music.controller;

public interface VoiceSearchListener {
    void onSuccess(VoiceSearchResult result);

    void onFailure();
}
