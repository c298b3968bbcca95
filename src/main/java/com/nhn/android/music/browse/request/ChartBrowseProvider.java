/*
 * Loads the daily track chart for a fixed chart type and maps its items to track items. The key
 * and uri passed in are not used to choose the chart.
 */
package com.nhn.android.music.browse.request;

import android.net.Uri;
import android.support.v4.media.MediaBrowserCompat;

import com.nhn.android.music.api.rest.response.ItemListSource;
import com.nhn.android.music.browse.MediaItemFactory;
import com.nhn.android.music.request.template.BaseRequestTemplate;

import java.util.List;

/**
 * 일간 차트의 트랙 리스트 조회
 */
public class ChartBrowseProvider extends BaseBrowseSource {

    private final ChartTypeKey chartTypeKey;

    public ChartBrowseProvider(ChartTypeKey chartTypeKey) {
        this.chartTypeKey = chartTypeKey;
    }

    @Override
    public BaseRequestTemplate createRequest(RequestKey key) {
        return new ChartDailyRequestFactory().createRequest(chartTypeKey);
    }

    @Override
    public List<MediaBrowserCompat.MediaItem> browse(Uri uri, ItemListSource source) {
        // Media ids combine the type key, such as "0", with "BROWSE_CHART".
        return MediaItemFactory.toTrackItems(
                MediaItemFactory.buildMediaId(chartTypeKey.getKey(), "BROWSE_CHART"), source.getItems());
    }

}
