/*
 * Request parameters for a paged list call that add optional type and sort values on top of the
 * start and display keys the parent constructor already sets.
 */
package com.nhn.android.music.api.rest.params;

import com.nhn.android.music.api.rest.RestParamKey;

public class ListPagingParameter extends PagingParameter {

    public static ListPagingParameter newInstance() {
        return new ListPagingParameter();
    }

    public void setType(String value) {
        put(RestParamKey.TYPE, value);
    }

    public String getType() {
        return get(RestParamKey.TYPE);
    }

    public void setSort(String value) {
        put(RestParamKey.SORT, value);
    }

    public String getSort() {
        return get(RestParamKey.SORT);
    }

    @Override
    public boolean validate() {
        return true;
    }
}
