/*
 * Retrofit interface with a single GET on genreInfos that returns a GenreResponse call.
 */
package com.nhn.android.music.genre;

public interface GenreApi {

    @retrofit2.http.GET(value = "genreInfos")
    retrofit2.Call<GenreResponse> getGenreInfos();

}
