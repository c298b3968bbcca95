/*
 * Sends every recognition candidate plus a gender letter to SearchApi.requestNSpeech and routes
 * the answer to the listener of the VoiceRecognitionController reached through owner.owner.
 * RecognizerEventListener builds one of these for each non-empty final result and calls execute();
 * requestWith enqueues the call through RetrofitCallback. A success reaches onFinalResult only
 * while the controller's executeId still equals this request's id. A stale success, an error or a
 * server-error check each call showPlaylist instead, when a listener is set.
 */
package com.nhn.android.music.search.voicecommand;

import android.text.TextUtils;

import com.nhn.android.music.api.type.ApiEndpointType;
import com.nhn.android.music.request.template.RequestError;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.search.SearchApi;

import java.util.ArrayList;

class NSpeechRequestCallback extends VoiceSearchRequest {

    /**
     * First candidate; this is the text handed to onFinalResult together with the scheme URI.
     */
    final String text;
    final ArrayList resultTexts;
    final String gender;

    final RecognizerEventListener owner;

    NSpeechRequestCallback(final RecognizerEventListener owner,ApiEndpointType apiEndpoint, Class<SearchApi> clazz, String executeId, String text,ArrayList resultTexts,String gender) {
        super(apiEndpoint, clazz, executeId);
        this.owner=owner;
        this.text = text;
        this.resultTexts = resultTexts;
        this.gender = gender;
    }


    @Override
    public void onRequestSuccess(SpeechResponse o) {
        onResponse(o);
    }

    /**
     * Nothing happens when the response or the controller's executeId is null. Example: a result
     * for "a" starts a request, then a result for "b" replaces the controller's id. When the "a"
     * response arrives the ids differ, so showPlaylist runs instead of onFinalResult.
     */
    public void onResponse(SpeechResponse response) {
        if (response != null) {
            if (owner.owner.executeId != null) {
                if (!TextUtils.equals(owner.owner.executeId, getExecuteId())) {
                    if (owner.owner.listener != null) {
                        owner.owner.listener.showPlaylist();
                    }

                } else {
                    if (owner.owner.listener != null) {
                        owner.owner.listener.onFinalResult(text, response.getSchemeUri());
                    }
                }
            }
        }
    }

    @Override
    public void onRequestError(RequestError error) {
        if (owner.owner.listener != null) {
            owner.owner.listener.showPlaylist();
        }
    }

    @Override
    protected void requestWith(SearchApi api, RequestResultHandler requestResultHandler) {
        api.requestNSpeech(resultTexts, gender).enqueue(new RetrofitCallback(requestResultHandler));
    }

    /**
     * Shows the playlist as a side effect, then lets the base class decide whether the error
     * counts as a server error.
     */
    @Override
    public boolean isServerError(RequestError error) {
        if (owner.owner.listener != null) {
            owner.owner.listener.showPlaylist();
        }
        return super.isServerError(error);
    }
}
