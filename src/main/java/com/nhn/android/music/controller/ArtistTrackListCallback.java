/*
 * Final listener of the artist voice search. On success it adds the fetched tracks to the builder
 * that ArtistTrackListRequest already filled with the artist id and name, then builds the result
 * and passes it on. Errors and cancellation both end in onFailure.
 */
package com.nhn.android.music.controller;

import com.nhn.android.music.api.rest.response.TrackListResponse;
import com.nhn.android.music.request.template.RequestError;
import com.nhn.android.music.request.template.callback.DefaultRequestListener;

class ArtistTrackListCallback extends DefaultRequestListener<TrackListResponse> {

    final VoiceSearchController controller;

    /**
     * The same builder instance is given to ArtistTrackListRequest, so the built result carries
     * the fields set by both classes.
     */
    final VoiceSearchResultBuilder builder;

    final VoiceSearchListener listener;

    ArtistTrackListCallback(VoiceSearchController controller, VoiceSearchResultBuilder builder,
            VoiceSearchListener listener) {
        this.controller = controller;
        this.builder = builder;
        this.listener = listener;
    }

    @Override
    public void onRequestSuccess(TrackListResponse result) {
        builder.setTracks(result.getItems());
        if (listener != null) {
            listener.onSuccess(builder.build());
        }
    }

    @Override
    public void onRequestError(RequestError error) {
        if (listener != null) {
            listener.onFailure();
        }
    }

    @Override
    public void onCancel() {
        if (listener != null) {
            listener.onFailure();
        }
    }

}
