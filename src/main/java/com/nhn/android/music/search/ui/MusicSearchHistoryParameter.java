/*
 * Paging parameter for the search-history list that stores the search date and the item total
 * count under their REST keys. It always validates, and paging starts at 0. newInstance seeds the
 * search date with the current time, and the fragment later replaces it with the server's date.
 */
package com.nhn.android.music.search.ui;

import com.nhn.android.music.api.rest.RestParamKey;
import com.nhn.android.music.api.rest.params.ListPagingParameter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MusicSearchHistoryParameter extends ListPagingParameter {

    /**
     * Private so that instances come only from newInstance, which always sets a search date.
     */
    private MusicSearchHistoryParameter() {
    }

    public static MusicSearchHistoryParameter newInstance() {
        MusicSearchHistoryParameter parameter = new MusicSearchHistoryParameter();

        // The pattern yields a 14-digit stamp, e.g. 20240105093000 for 09:30:00 on 5 Jan 2024 in
        // the device's default time zone, always with ASCII digits.
        parameter.setSearchDate(new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()));

        return parameter;
    }

    public void setSearchDate(String searchDate) {
        put(RestParamKey.SEARCH_DATE, searchDate);
    }

    public void setItemTotalCount(int totalCount) {
        put(RestParamKey.ITEM_TOTAL_COUNT, totalCount);
    }

    public String getSearchDate() {
        return get(RestParamKey.SEARCH_DATE);
    }

    /**
     * Returns 0 until the history response stores a total. isPagingEnabled relies on that value.
     */
    public int getItemTotalCount() {
        return getInt(RestParamKey.ITEM_TOTAL_COUNT, 0);
    }

    @Override
    public int getDefaultStart() {
        return 0;
    }

    @Override
    public boolean validate() {
        return true;
    }
}
