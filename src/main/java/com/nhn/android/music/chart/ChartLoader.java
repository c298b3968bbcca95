/*
 * Starts a request for a daily chart of 100 tracks, from position 1, for a given chart domain, and
 * passes the response to ChartTrackListener. Each call builds its own parameter object and request
 * manager.
 */
package com.nhn.android.music.chart;

import com.nhn.android.music.api.type.RestfulApiType;
import com.nhn.android.music.popup.PopupDialogHelper;
import com.nhn.android.music.request.template.manager.ParallelRequestManager;
import com.nhn.android.music.request.template.manager.RequestManager;

public class ChartLoader {
    public static void loadDomesticChart() {
        loadChart("DOMESTIC_V2");
    }
    
    public static void loadOverseaChart() {
        loadChart("OVERSEA_V2");
    }
    
    public static void reloadDomesticChart() {
        loadChart("DOMESTIC_V2");
    }
    
    public static void loadChart(String type) {
        // When the network check fails, the method returns without building or sending a request,
        // so the listener is never called.
        if (!PopupDialogHelper.checkNetworkAvailable()) {
            return;
        }
        
        ChartParameter param = ChartParameter.newInstance();

        param.setStart(1);
        param.setDisplay(100);
        param.setDuration("DAILY");

        RequestManager requestManager = ParallelRequestManager.create();
        requestManager.cancel(true);
        // The type string fills the {domain} path segment of ChartApi.getTrackChart, for example
        // domain/DOMESTIC_V2/top100/trackChart.
        requestManager.add(new ChartTrackRequest(RestfulApiType.CHART, ChartApi.class, type, param));
        requestManager.setListener(new ChartTrackListener());
        requestManager.execute();
    }
}
