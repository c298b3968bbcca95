/*
 * Holds request parameters for my-music list calls on top of list paging parameters, each setter
 * storing one REST key. isRent and isPurchase read DN_TYPE back, and validate accepts any values.
 */
package com.nhn.android.music.mymusic;

import android.text.TextUtils;

import com.nhn.android.music.api.rest.RestParamKey;
import com.nhn.android.music.api.rest.params.ListPagingParameter;

public class MyMusicApiParameter extends ListPagingParameter {
    private static final long serialVersionUID = -6550347740271233314L;

    public static MyMusicApiParameter newInstance() {
        return new MyMusicApiParameter();
    }

    public void setExcludeEmptyList(String flag) {
        this.put(RestParamKey.EXCLUDE_EMPTY_LIST, flag);
    }

    public void setCountOnly(String flag) {
        this.put(RestParamKey.COUNT_ONLY, flag);
    }

    public void setFromMyAlbumId(int value) {
        this.put(RestParamKey.FROM_MY_ALBUM_ID, value);
    }

    public void setDnType(String dnType) {
        put(RestParamKey.DN_TYPE, dnType);
    }

    /**
     * True only when DN_TYPE holds exactly "9". An unset key gives false because TextUtils.equals
     * handles null.
     */
    public boolean isRent() {
        return TextUtils.equals("9", get(RestParamKey.DN_TYPE));
    }

    /**
     * True only when DN_TYPE holds exactly "6"; an unset key gives false.
     */
    public boolean isPurchase() {
        return TextUtils.equals("6", get(RestParamKey.DN_TYPE));
    }

    public void setAffectedMaxIndexOfTracks(int value) {
        this.put(RestParamKey.AFFECTED_MAX_INDEX_OF_TRACKS, value);
    }

    @Override
    public boolean validate() {
        return true;
    }


}
