/*
 * Holds query parameters for musician league content requests as key/value pairs, stored through
 * the inherited put and get and keyed by RestParamKey constants. The TYPE_ and SORT_ constants are
 * values meant for setContentType and setSort. Instances come only from newInstance, because the
 * constructor is private.
 */
package com.nhn.android.music.league;

import com.nhn.android.music.api.rest.RestParamKey;
import com.nhn.android.music.api.rest.params.ListPagingParameter;

/**
 * 뮤지션 리그 컨텐츠 관련 파라메터 관리 클래스
 */
public class LeagueContentParameter extends ListPagingParameter {
    public static final String TYPE_TRACK = "TRACK";

    public static final String TYPE_VIDEO = "VIDEO";

    public static final String SORT_PLAY = "popular";

    public static final String SORT_RELEASE = "recent";

    public static final String SORT_LIKE = "like";

    /**
     * A comma-separated pair of division values, meant to be passed to setDivision.
     */
    public static final String DEFULAT_DIVISION = "BEST,OPEN";

    public static LeagueContentParameter newInstance() {
        return new LeagueContentParameter();
    }

    private LeagueContentParameter() {
    }

    @Override
    public void setSort(String sort) {
        put(RestParamKey.SORT, sort);
    }

    @Override
    public String getSort() {
        return get(RestParamKey.SORT);
    }

    public void setDuration(String duration) {
        put(RestParamKey.DURATION, duration);
    }

    public void setContentType(String contentType) {
        put(RestParamKey.CONTENT_TYPE, contentType);
    }

    public void setDownload(String download) {
        put(RestParamKey.IS_DOWNLOAD, download);
    }

    public void setDivision(String division) {
        put(RestParamKey.DIVISION, division);
    }

    public void setContentIds(String contentIds) {
        put(RestParamKey.CONTENT_IDS, contentIds);
    }

    /**
     * Accepts any combination of values, including the case where no parameter is set.
     */
    @Override
    public boolean validate() {
        return true;
    }
}
