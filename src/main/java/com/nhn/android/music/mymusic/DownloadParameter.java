/*
 * Holds request parameters for a download listing: a sort order, SORT_ASC or SORT_DESC, and a
 * content id, stored under REST keys on top of the paging parameters. validate accepts any
 * combination.
 */
package com.nhn.android.music.mymusic;

import com.nhn.android.music.api.rest.RestParamKey;
import com.nhn.android.music.api.rest.params.PagingParameter;

public class DownloadParameter extends PagingParameter {
    public static final String SORT_ASC = "asc";
    public static final String SORT_DESC = "desc";


    public static DownloadParameter newInstance() {
        return new DownloadParameter();
    }

    /**
     * Private, so instances come only from newInstance.
     */
    private DownloadParameter() {}

    public void setSort(String sort) {
        put(RestParamKey.SORT, sort);
    }

    public String getSort() {
        return get(RestParamKey.SORT);
    }

    public void setContentId(String contentId) {
        put(RestParamKey.CONTENT_ID, contentId);
    }

    @Override
    public boolean validate() {
        return true;
    }
}
