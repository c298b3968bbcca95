/*
 * Retrofit declaration of a GET to the relative path cards, sending each CardParameter entry as a
 * query parameter.
 */
package com.nhn.android.music.card.data;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.Call;
public interface CardApi {

    @GET(value = "cards")
    Call<CardResponse> getHomeCard(@QueryMap CardParameter param);

}
