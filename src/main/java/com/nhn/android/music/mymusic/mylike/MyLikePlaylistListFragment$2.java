package com.nhn.android.music.mymusic.mylike;

import com.nhn.android.music.api.type.ApiEndpointType;
import com.nhn.android.music.card.data.CardParameter;
import com.nhn.android.music.controller.MusicRestService;
import com.nhn.android.music.model.entry.MyLikeCardResponse;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.ServiceRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;

/**
 * Loads one page of liked cards from the music REST service.
 */
class MyLikePlaylistListFragment$2 extends ServiceRequest<MyLikeCardResponse, MusicRestService> {
    final MyLikePlaylistListFragment fragment;

    MyLikePlaylistListFragment$2(MyLikePlaylistListFragment fragment, ApiEndpointType endpointType,
            Class serviceClass) {
        super(endpointType, serviceClass);
        this.fragment = fragment;
    }

    @Override
    protected void requestWith(MusicRestService service, RequestResultHandler resultHandler) {
        // Copies only start and display into a new card parameter; other paging fields are not
        // forwarded.
        CardParameter parameter = CardParameter.newInstance();
        parameter.setStart(fragment.getParameter().getStart());
        parameter.setDisplay(fragment.getParameter().getDisplay());
        // Asynchronous; the result reaches the handler through the Retrofit callback.
        service.getMyLikeCards(parameter).enqueue(new RetrofitCallback(resultHandler));
    }
}
