/*
 * Builds the request for the home screen card data. The request key is ignored and a default
 * CardParameter is sent.
 */
package com.nhn.android.music.browse.request;

import com.nhn.android.music.api.type.RestfulApiType;
import com.nhn.android.music.card.data.CardApi;
import com.nhn.android.music.card.data.CardParameter;
import com.nhn.android.music.card.data.CardResponse;
import com.nhn.android.music.request.template.BaseRequestTemplate;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.ServiceRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;

/**
 * 홈화면 카드 정보를 요청한다.
 */
public class CardRequestFactory implements RequestProvider {
    @Override
    public BaseRequestTemplate createRequest(RequestKey requestKey) {
        final CardParameter parameter = CardParameter.newInstance();
        return new ServiceRequest<CardResponse, CardApi>(RestfulApiType.CARD, CardApi.class) {
            @Override
            protected void requestWith(CardApi api, RequestResultHandler handler) {
                // The call is enqueued, so the result reaches the handler asynchronously through
                // RetrofitCallback rather than as a return value.
                api.getHomeCard(parameter).enqueue(new RetrofitCallback(handler));
            }
        };
    }
}
