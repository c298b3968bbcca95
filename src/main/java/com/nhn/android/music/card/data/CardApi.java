package com.nhn.android.music.card.data;

import retrofit2.b.f;
import retrofit2.b.u;
import retrofit2.g;

public interface CardApi {

    /**
     * Sends a GET to "cards", with the CardParameter entries encoded as query parameters.
     */
    @f(a = "cards")
    g<CardResponse> getHomeCard(@u CardParameter param);

}
