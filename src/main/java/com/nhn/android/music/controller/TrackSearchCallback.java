/*
 * Listener for the song voice search. On success it builds a result holding only the response's
 * tracks, leaving totalCount at 0 and query null, and passes it to the listener; errors and
 * cancellation both become onFailure.
 */
package com.nhn.android.music.controller;

import com.nhn.android.music.request.template.RequestError;
import com.nhn.android.music.request.template.callback.DefaultRequestListener;
import com.nhn.android.music.search.SearchTrackResponse;

class TrackSearchCallback extends DefaultRequestListener<SearchTrackResponse> {

    final VoiceSearchController controller;

    final VoiceSearchListener listener;

    TrackSearchCallback(VoiceSearchController controller, VoiceSearchListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public void onRequestSuccess(SearchTrackResponse result) {
        // With a null listener every outcome does nothing.
        if (listener != null) {
            listener.onSuccess(new VoiceSearchResultBuilder()
                    .setTracks(result.getTrackResult().getTracks()).build());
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
