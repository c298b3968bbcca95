package com.nhn.android.music.album;

import com.nhn.android.music.view.component.list.TrackItemListener;

/**
 * 앨범 소팅을 수행하는 객체를 추상화한 인터페이스
 */
public interface AlbumSortable extends TrackItemListener {

    /**
     * Gives the current sort, for implementors that also handle track item events.
     */
    AlbumSort getAlbumSort();

}
