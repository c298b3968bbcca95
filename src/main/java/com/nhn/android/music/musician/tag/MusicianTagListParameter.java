/*
 * Request parameters for a musician's tag list. Each setter writes one RestParamKey entry (tag
 * type, sort, contents per tag, content order, artist id) and returns this for chaining. The
 * constants hold fixed values callers can pass in.
 */
package com.nhn.android.music.musician.tag;

import com.nhn.android.music.api.rest.RestApiParams;
import com.nhn.android.music.api.rest.RestParamKey;
import com.nhn.android.music.tag.parameter.TagBaseParameter;

/**
 * Unlike the getters, the setters return RestApiParams, so a chain that goes on to type-specific
 * methods needs a cast.
 */
public class MusicianTagListParameter extends TagBaseParameter{

    public static final String TAG_ORDER_CONTENTS="ASC";
    public static final String TAG_TYPE_MUSICNS="MUSICNS";
    public static final int TAG_DISPLAY_CONTENT = 3;

    public static MusicianTagListParameter newInstance() {
        return new MusicianTagListParameter();
    }

    public RestApiParams setTagType(String type) {
        put(RestParamKey.TAG_TYPE,type);
        return this;
    }

    public RestApiParams setSort(String sortType) {
        put(RestParamKey.SORT,sortType);
        return this;
    }

    /**
     * The int is stored as it is under DISPLAY_FOR_CONTENTS; no range is checked here.
     */
    public RestApiParams setDisplayForContents(int number) {
        put(RestParamKey.DISPLAY_FOR_CONTENTS,number);
        return this;
    }

    public RestApiParams setOrderForContents(String order) {
        put(RestParamKey.SORT_ORDER_FOR_CONTENTS,order);
        return this;
    }

    public RestApiParams setArtistId(int artistId) {
        put(RestParamKey.ARTIST_ID, artistId);
        return this;
    }

    public String getSort() {
        return get(RestParamKey.SORT);
    }

    /**
     * Reads RestParamKey.TYPE; setTagType writes TAG_TYPE, a separate key, so this does not return
     * that value.
     */
    public String getType() {
        return get(RestParamKey.TYPE);
    }

    /**
     * Any set of parameters passes, including one where nothing has been set.
     */
    @Override
    public boolean validate() {
        return true;
    }
}
