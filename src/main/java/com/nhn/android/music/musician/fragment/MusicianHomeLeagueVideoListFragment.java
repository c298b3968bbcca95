/*
 * Reuses MusicianHomeVideoListFragment for league videos and replaces only the request it sends.
 */
package com.nhn.android.music.musician.fragment;

import com.nhn.android.music.api.rest.params.ListPagingParameter;
import com.nhn.android.music.api.rest.response.VideoListResponse;
import com.nhn.android.music.api.type.RestfulApiType;
import com.nhn.android.music.musician.MusicianApi;
import com.nhn.android.music.musician.MusicianType;
import com.nhn.android.music.request.template.BaseRequestTemplate;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.ServiceRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.view.activities.AbsRecyclerViewListFragment.RequestType;

import java.util.List;

/**
 * League videos of the musician shown by the parent musician home.
 */
public class MusicianHomeLeagueVideoListFragment extends MusicianHomeVideoListFragment {

    /**
     * Called by the parent class with its paging parameter; it returns a single request.
     */
    @Override
    protected List<BaseRequestTemplate> requestVideos(RequestType requestType, ListPagingParameter pagingParameter) {
        // Videos go to the V3 musician API, while the league track list uses V2.
        return java.util.Collections.singletonList(new ServiceRequest<VideoListResponse, MusicianApi>(RestfulApiType.V3_MUSICIAN, MusicianApi.class) {
            @Override
            protected void requestWith(MusicianApi api, RequestResultHandler handler) {
                // musicianHome comes from the parent class; the path segment is always "league".
                api.getVideoList(MusicianType.getValue(MusicianType.MUSICIAN_LEAGUER), musicianHome.getId(), pagingParameter)
                        .enqueue(new RetrofitCallback(handler));
            }
        });
    }
}
