package com.nhn.android.music.tag.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.AbsListView;

import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.tag.TrackTagUtils;

import java.util.List;

/**
 * Bridge that the browser fragments use to change the activity's selection, drawer and mode.
 */
class BrowserTrackListener implements TagTrackListener {
    final TagTrackBrowserActivity activity;

    BrowserTrackListener(TagTrackBrowserActivity activity) {
        this.activity = activity;
    }

    /**
     * 트랙을 선택할 경우 호출되는 callback 에 활용하기 위해 화면내부에서 불릴 수 있도록 한다.
     *
     * @param track
     *            트랙
     * @param selected
     *            해당 트랙을 선택할 것인지 해제할 것인지의 여부
     */
    @Override
    public void setTrackSelected(Track track, boolean selected) {
        if (selected) {
            activity.adapter.addTrack(track);
            // The drawer scrolls to the new last item only when a track is added, not when one is
            // removed.
            activity.onEqualizerChanged();
        } else {
            activity.adapter.removeTrack(track);
        }

        activity.adapter.notifyDataSetChanged();

        activity.showPlaylist();

        // resetDirection runs after every selection change so the sliding drawer's scroll tracking
        // starts over.
        activity.slidingViewHelper.resetDirection();
    }

    @Override
    public void setTracksSelected(List<Track> tracks, boolean selected) {
        if (selected) {
            activity.adapter.addTracks(tracks);
            activity.adapter.notifyDataSetChanged();

            // For a bulk add the list jumps to the last index, which is count - 1.
            activity.bottomSelectedTracksList.setSelection(activity.adapter.getCount() - 1);
        } else {
            activity.adapter.removeTracks(tracks);
            activity.adapter.notifyDataSetChanged();
        }

        activity.showPlaylist();

        activity.slidingViewHelper.resetDirection();
    }

    /**
     * 현재 검색 mode 를 변경한다.
     *
     * @param newMode
     *            변경할 모드
     * @param args
     *            전달할 arguments
     */
    @Override
    public void changeMode(TagTrackBrowserActivity.TagTrackBrowserMode newMode, Bundle args) {
        activity.showFragment(newMode, args);
    }

    /**
     * 스크롤 여부를 확인해서 bottom buttonbar 의 visibility 를 조정해주기 위해서 추가한다.
     *
     * @param listView
     *            스크롤 가능한 listView(listview)
     */
    @Override
    public void attachListView(AbsListView listView) {
        if (activity.slidingViewHelper == null) {
            return;
        }
        activity.slidingViewHelper.onScroll(listView);

    }

    @Override
    public boolean hasTag(String tagName) {
        // The parameter is checked against existContentIds, so the value passed in is a content id
        // even though the parameter is called tagName.
        return activity.existContentIds.containsKey(tagName);
    }

    /**
     * 현재 입력한 태그의 중복 여부를 반환한다.
     *
     * @param inputTagName
     *            중복 체크할 태그명
     * @return {@code true} 이미 선택됨. {@code false} 선택되지 않음.
     */
    @Override
    public boolean isValidTagName(String inputTagName) {
        List<Track> selectedTracks = activity.adapter.getTracks();

        // 현재 tag id 체크
        for (Track track : selectedTracks) {
            String sTagId = TrackTagUtils.getTrackKey(track);
            if (TextUtils.equals(inputTagName, sTagId)) {
                return true;
            }
        }

        return false;
    }
}
