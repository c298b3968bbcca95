/*
 * Holds my-music request parameters directly on RestApiParams rather than a paging base, so start
 * and display are set here as plain keys. validate accepts any values.
 */
package com.nhn.android.music.mymusic;

import com.nhn.android.music.api.rest.RestApiParams;
import com.nhn.android.music.api.rest.RestParamKey;

public class MyMusicTypeParameter extends RestApiParams {
    private static final long serialVersionUID = -6550347740271233314L;

    public static MyMusicTypeParameter newInstance() {
        return new MyMusicTypeParameter();
    }

    public void setStart(int start) {
        this.put(RestParamKey.START, start);
    }

    /**
     * The load count is stored under the DISPLAY key.
     */
    public void setDisplay(int loadCount) {
        this.put(RestParamKey.DISPLAY, loadCount);
    }

    public void setExcludeEmptyList(String flag) {
        this.put(RestParamKey.EXCLUDE_EMPTY_LIST, flag);
    }

    public void setCountOnly(String flag) {
        this.put(RestParamKey.COUNT_ONLY, flag);
    }

    public void setDnType(String values) {
        this.put(RestParamKey.DN_TYPE, values);
    }

    @Override
    public boolean validate() {
        return true;
    }

}
