/*
 * Click handler for the activity's select button, whose action depends on browseMode.
 */
package com.nhn.android.music.tag.ui;

import android.view.View;

import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.model.entry.Track;

import java.util.ArrayList;
import java.util.List;

class SelectTrackClickListener implements View.OnClickListener {
    final TagTrackBrowserActivity activity;

    SelectTrackClickListener(TagTrackBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Mode 0 deduplicates the selected tracks and sends them to the tag-add request; mode 1
        // hands the selection back through hideLoading, which finishes the activity. Each branch
        // sends its own click-statistics code, and any other mode does nothing.
        switch (activity.browseMode) {
            case 0:
                // 선택한 트랙을 태그에 추가
                ArrayList<Track> selectedTracks = activity.adapter.getTracks();
                List<Track> adjustedTracks = activity.removeDuplicateTracks(selectedTracks);

                activity.requestAddTags(adjustedTracks);

                NClickSender.getInstance().requestClick("sun.sadds");

                break;

            case 1:
                // 트랙 선택화면에서 선택 버튼을 클릭
                activity.hideLoading();

                NClickSender.getInstance().requestClick("sun.saddt");
                break;
        }
    }
}
