/*
 * Region options for the chart domain filter, each pairing a tab label resource with a DOMAIN_*
 * value from ChartParameter.
 */
package com.nhn.android.music.chart;

import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.nhn.android.music.R;
import com.nhn.android.music.view.component.list.ValueOption;

public enum ChartSortType implements ValueOption {

    TOTAL(R.string.tab_all_korea, ChartParameter.DOMAIN_ALL),
    DOMESTIC(R.string.tab_in_korea, ChartParameter.DOMAIN_DOMESTIC),
    OVERSEA(R.string.tab_out_korea, ChartParameter.DOMAIN_OVERSEA);

    @StringRes
    int id;
    String value;

    ChartSortType(int id, String value) {
        this.id = id;
        this.value = value;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getValue() {
        return value;
    }

    /**
     * Returns every constant in declaration order.
     */
    @Override
    public ValueOption[] getValues() {
        return ChartSortType.values();
    }

    /**
     * Matches on value and falls back to TOTAL when nothing matches, null included: "OVERSEA_V2"
     * gives OVERSEA while "X" gives TOTAL.
     */
    public static ChartSortType findByValue(String targetValue) {
        for (ChartSortType region : ChartSortType.values()) {
            if (TextUtils.equals(region.getValue(), targetValue)) {
                return region;
            }
        }
        return TOTAL;
    }
}
