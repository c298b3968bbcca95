/*
 * Base request parameters for paged list calls. The constructor seeds the start and display keys,
 * so every instance carries paging values before any setter runs.
 */
package com.nhn.android.music.api.rest.params;

import com.nhn.android.music.api.rest.RestApiParams;
import com.nhn.android.music.api.rest.RestParamKey;

public abstract class PagingParameter extends RestApiParams {

    public PagingParameter() {
        // These default getters can be overridden, and the override runs here before the
        // subclass's own field initializers.
        setStart(getDefaultStart());
        setDisplay(getDefaultDisplay());
    }

    public void setStart(int value) {
        put(RestParamKey.START, value);
    }

    public void setDisplay(int value) {
        put(RestParamKey.DISPLAY, value);
    }

    public int getStart() {
        // The default is the fallback passed to getInt. For example, a fresh instance reads start
        // 1 and display 100.
        return getInt(RestParamKey.START, getDefaultStart());
    }

    public int getDisplay() {
        return getInt(RestParamKey.DISPLAY, getDefaultDisplay());
    }

    public int getDefaultDisplay() {
        return 100;
    }

    public int getDefaultStart() {
        return 1;
    }
}
