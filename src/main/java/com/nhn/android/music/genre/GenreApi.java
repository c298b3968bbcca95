package com.nhn.android.music.genre;

public interface GenreApi {

    /**
     * GET on the "genreInfos" endpoint path.
     */
    @retrofit2.b.f(a = "genreInfos")
    retrofit2.g<GenreResponse> getGenreInfos();

}
