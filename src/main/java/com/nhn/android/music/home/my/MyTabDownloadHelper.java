package com.nhn.android.music.home.my;

import com.nhn.android.music.a.b.Selector;
import com.nhn.android.music.download.DownloadedTrackList;
import com.nhn.android.music.model.entry.DownloadTrack;

/**
 * 저장된 음악이 존재하는 경우 다운로드 상태에 따른 반환 Item 을 찾을 때 사용
 * T : 반환 Item Type
 */
public class MyTabDownloadHelper {
    /**
     * Unchecked: T must match what the selector returns, or the caller gets a ClassCastException.
     */
    public static <T> T getDownloadedItem(DownloadTrack.Align align, Selector selector, int offset) {
        return (T)selector.select(DownloadedTrackList.getInstance().getTrackList(align), offset);
    }
}
