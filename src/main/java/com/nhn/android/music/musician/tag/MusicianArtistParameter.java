/*
 * Paging request parameters for an artist list. setSort stores the sort value under the SORT key
 * and returns this, so calls can be chained. getSort reads the value back. validate accepts any
 * state.
 */
package com.nhn.android.music.musician.tag;

import com.nhn.android.music.api.rest.RestApiParams;
import com.nhn.android.music.api.rest.RestParamKey;
import com.nhn.android.music.api.rest.params.PagingParameter;

public class MusicianArtistParameter extends PagingParameter {
    public static MusicianArtistParameter newInstance() {
        return new MusicianArtistParameter();
    }

    public RestApiParams setSort(String sortType) {
        put(RestParamKey.SORT, sortType);
        return this;
    }

    public String getSort() {
        return get(RestParamKey.SORT);
    }

    @Override
    public boolean validate() {
        return true;
    }
}
