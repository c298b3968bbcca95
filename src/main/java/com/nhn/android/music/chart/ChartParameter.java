/*
 * Typed builder for chart request parameters. Each setter stores its value in the PagingParameter
 * map under a RestParamKey, and the getters read it back. The constants are the accepted duration
 * and domain values.
 */
package com.nhn.android.music.chart;

import com.nhn.android.music.api.rest.RestParamKey;
import com.nhn.android.music.api.rest.params.PagingParameter;

public class ChartParameter extends PagingParameter {

    public static final String DURATION_REAL_TIME = "REALTIME";
    public static final String DURATION_DAILY = "DAILY";

    public static final String DOMAIN_ALL = "TOTAL_V2";
    public static final String DOMAIN_DOMESTIC = "DOMESTIC_V2";
    public static final String DOMAIN_OVERSEA = "OVERSEA_V2";

    /**
     * Private, so instances come only from newInstance.
     */
    private ChartParameter() {
    }

    private static final long serialVersionUID = -1267626609642395134L;

    public static ChartParameter newInstance() {
        return new ChartParameter();
    }

    public void setTarget(String target) {
        this.put(RestParamKey.TARGET, target);
    }

    public void setDuration(String duration) {
        this.put(RestParamKey.DURATION, duration);
    }

    public void setChartId(int id) {
        this.put(RestParamKey.TRACK_CHART_ID, id);
    }

    public String getDuration() {
        return this.get(RestParamKey.DURATION);
    }

    /**
     * Stores the sort string as given; the age chart passes "M" or "F".
     */
    public void setSort(String m) {
        this.put(RestParamKey.SORT, m);
    }

    public String getSort() {
        return this.get(RestParamKey.SORT);
    }

    public void setAge(int age) {
        this.put(RestParamKey.AGE, age);
    }

    public int getAge() {
        return this.getInt(RestParamKey.AGE);
    }

    /**
     * Takes a domain value such as the DOMAIN_* strings that ChartSortType carries.
     */
    public void setDomain(String region) {
        this.put(RestParamKey.DOMAIN, region);
    }

    @Override
    public boolean validate() {
        // Always valid; no key is required.
        return true;
    }

}
