/*
 * Second step of the artist voice search: takes the artist search response, picks its first artist
 * and requests that artist's tracks from the musician API, sorted by popularity. It writes the
 * artist id and name into the shared builder before the call, so ArtistTrackListCallback can build
 * the full result.
 */
package com.nhn.android.music.controller;

import com.nhn.android.music.api.rest.params.ListPagingParameter;
import com.nhn.android.music.api.type.ApiEndpointType;
import com.nhn.android.music.model.entry.NewArtist;
import com.nhn.android.music.musician.MusicianApi;
import com.nhn.android.music.api.rest.response.TrackListResponse;
import com.nhn.android.music.musician.fragment.MusicianHomeTrackListFragment;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.ParamServiceRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.search.SearchArtistResponse;
import com.nhn.android.music.utils.CollectionUtils;

import java.util.List;

class ArtistTrackListRequest extends ParamServiceRequest<SearchArtistResponse, TrackListResponse, MusicianApi> {

    final VoiceSearchController controller;

    final VoiceSearchResultBuilder builder;

    ArtistTrackListRequest(VoiceSearchController controller, ApiEndpointType apiEndpointType, Class api,
            VoiceSearchResultBuilder builder) {
        super(apiEndpointType, api);

        this.controller = controller;
        this.builder = builder;
    }

    @Override
    protected void requestWith(MusicianApi service, RequestResultHandler handler, SearchArtistResponse parameter) {
        List<NewArtist> artists = parameter.getArtistResult().getArtists();
        // An empty or missing artist list fails the sequence with a null error, and no track
        // request is sent.
        if (CollectionUtils.isEmpty(artists)) {
            if (handler != null) {
                handler.onFailure(null);
            }
            return;
        }

        ListPagingParameter param = ListPagingParameter.newInstance();
        param.setSort(MusicianHomeTrackListFragment.Sort.POPULAR.getValue());

        // Only the first artist's tracks are fetched; any further artists in the response are
        // ignored.
        NewArtist artist = CollectionUtils.first(artists);
        // totalCount carries the artist id here; VoicePlayListSources reads it back as the id of
        // an ARTIST play list source.
        builder.setTotalCount(artist.getArtistId());
        builder.setQuery(artist.getArtistName());

        service.getTrackList("artist", artist.artistId, param).enqueue(new RetrofitCallback(handler));
    }


}
