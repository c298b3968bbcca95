/*
 * Receives the outcome of the chart request and either starts playback of the returned tracks or
 * shows the Top100 load-failure toast.
 */
package com.nhn.android.music.chart;

import com.nhn.android.music.R;
import com.nhn.android.music.playlist.PlayListManager;
import com.nhn.android.music.playlist.PlayListSource;
import com.nhn.android.music.playlist.PlayListSource.Top100GroupType;
import com.nhn.android.music.request.template.RequestError;
import com.nhn.android.music.request.template.callback.DefaultRequestListener;
import com.nhn.android.music.utils.ToastUtils;

final class ChartTrackListener extends DefaultRequestListener {


    @Override
    public void onRequestSuccess(Object responseMessage) {
        // A success object that is not a ChartTrackResponse throws ClassCastException here.
        ChartTrackResponse response = (ChartTrackResponse) responseMessage;
        showChartTracks(response);
    }


    @Override
    public void onRequestError(RequestError error) {
        ToastUtils.showResToast(R.string.msg_failed_loading_top100);
    }

    /**
     * 차트 응답의 트랙 목록을 재생함. 결과가 없으면 실패 메시지를 보여줌.
     */
    public void showChartTracks(ChartTrackResponse response) {
        ChartTrackResponse.Result rs = response.getResultData();

        // Both levels are checked, so a body without result data, or result data without a chart,
        // shows the same failure toast as onRequestError.
        if (rs == null || rs.getChart() == null) {
            ToastUtils.showResToast(R.string.msg_failed_loading_top100);
        } else {
            ChartTrack chart = rs.getChart();

            // The whole track list is handed to PlayListManager in one call, under a source built
            // from "TOP" and the TOP100_DOMESTIC group's id and title.
            PlayListManager.listenPlayList(PlayListSource.create("TOP",
                    PlayListSource.Top100GroupType.TOP100_DOMESTIC.getId(),
                    PlayListSource.Top100GroupType.TOP100_DOMESTIC.getTitle()),
                    chart.getTracks(), 0, null, null);
        }
    }
}
