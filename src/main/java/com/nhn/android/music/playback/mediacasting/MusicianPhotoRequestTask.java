/*
 * Fetches photos of one musician from the musician REST API through Retrofit. The constructor maps
 * the musician type to a path category and stores the id. requestWith then asks for the first page
 * and enqueues the call with a RetrofitCallback, which forwards the result to the handler.
 */
package com.nhn.android.music.playback.mediacasting;

import com.nhn.android.music.api.rest.params.ListPagingParameter;
import com.nhn.android.music.api.type.RestfulApiType;
import com.nhn.android.music.musician.MusicianApi;
import com.nhn.android.music.musician.MusicianPhotoResponse;
import com.nhn.android.music.musician.MusicianType;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.NetworkServiceRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;

class MusicianPhotoRequestTask extends NetworkServiceRequest<MusicianPhotoResponse, MusicianApi> {

    private String category;
    private int targetId;

    MusicianPhotoRequestTask(MusicianType type, int musicianId) {
        super(RestfulApiType.MUSICIAN, MusicianApi.class);
        // ARTIST and ARTIST_MUSICIAN_LEAGUE_LINKED share "artist", and any other type leaves
        // category null.
        switch (type) {
            case ARTIST:
            case ARTIST_MUSICIAN_LEAGUE_LINKED:
                category = "artist";
                break;
            case MUSICIAN_LEAGUER:
                category = "league";
                break;
        }
        this.targetId = musicianId;
    }

    @Override
    protected void requestWith(MusicianApi musicianApi, RequestResultHandler handler) {
        ListPagingParameter param = ListPagingParameter.newInstance();
        // Only one page is requested, starting at 1 with up to 100 items, so photos beyond those
        // 100 are not fetched.
        param.setStart(1);
        param.setDisplay(100);
        musicianApi.getPhotos(category, targetId, param).enqueue(new RetrofitCallback(handler));
    }

}
