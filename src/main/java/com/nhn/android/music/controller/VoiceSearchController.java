/*
 * Entry point for voice search. It checks the action parameter and cancels the manager's previous
 * requests. It then puts either two chained requests (artist) or one request (song) on a single
 * SequentialRequestManager and starts it with a search parameter asking for one relevance-sorted
 * item. The results flow from the request callbacks to the caller's VoiceSearchListener.
 */
package com.nhn.android.music.controller;

import android.text.TextUtils;

import com.nhn.android.music.api.type.RestfulApiType;
import com.nhn.android.music.musician.MusicianApi;
import com.nhn.android.music.request.template.manager.SequentialRequestManager;
import com.nhn.android.music.search.SearchApi;
import com.nhn.android.music.tag.parameter.SearchTypeParameter;

public class VoiceSearchController {
    private SequentialRequestManager requestManager = SequentialRequestManager.create();

    public void search(VoiceActionParameter param, VoiceSearchListener listener) {
        // A null parameter, or one without focus, fails at once, before the previous requests are
        // cancelled.
        if (param == null || !param.hasFocus()) {
            if (listener != null) {
                listener.onFailure();
            }
            return;
        }

        // 이전 요청은 취소처리
        requestManager.cancel(true);

        // Types other than ARTIST and SONG start nothing and never call the listener, although the
        // earlier requests have already been cancelled.
        if (param.getType() == VoiceActionParameter.Type.ARTIST) {
            searchArtist(param, listener);
        } else if (param.getType() == VoiceActionParameter.Type.SONG) {
            searchTrack(param, listener);
        }
    }

    private void searchArtist(VoiceActionParameter param, VoiceSearchListener listener) {
        SearchTypeParameter parameter = SearchTypeParameter.newInstance();
        parameter.setDisplay(1);
        parameter.setSort("RELEVANCE");
        parameter.setQuery(param.getArtist());

        VoiceSearchResultBuilder builder = new VoiceSearchResultBuilder();
        requestManager.add(new ArtistSearchRequest(this, RestfulApiType.SEARCH_V2, SearchApi.class));
        // Both requests get the same builder. This request's parameter type is the first request's
        // response type, so the order in which they are added matters.
        requestManager.add(new ArtistTrackListRequest(this, RestfulApiType.V2_MUSICIAN, MusicianApi.class, builder));
        requestManager.setListener(new ArtistTrackListCallback(this, builder, listener));
        requestManager.start(parameter);
    }

    private void searchTrack(VoiceActionParameter param, VoiceSearchListener listener) {
        SearchTypeParameter parameter = SearchTypeParameter.newInstance();
        parameter.setDisplay(1);
        parameter.setSort("RELEVANCE");

        StringBuilder query = new StringBuilder();
        // A null or empty query becomes an empty string.
        if (!TextUtils.isEmpty(param.getQuery())) {
            query.append(param.getQuery());
        }
        parameter.setQuery(query.toString());

        requestManager.add(new TrackSearchRequest(this, RestfulApiType.SEARCH, SearchApi.class));
        requestManager.setListener(new TrackSearchCallback(this, listener));
        requestManager.start(parameter);
    }

    public void cancel() {
        if (requestManager != null) {
            requestManager.cancelAll();
        }
    }
}
