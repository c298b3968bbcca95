package com.nhn.android.music;

/**
 * 재생목록의 변경되었을 때 이벤트를 수신한다.
 */
public interface PlaylistChangeListener {
    /**
     * 재생목록 자체가 변경된 경우(전체 재생목록을 새로 할당 등)
     */
    void onPlaylistUpdated();

    /**
     * 재생목록이 추가되었을 경우
     */
    void onPlaylistTrackAdded();

    /**
     * 재생목록이 삭제되었을 경우
     */
    void onPlaylistTrackRemoved();

    /**
     * 재생목록의 순서가 변경되었을 경우
     */
    void onPlaylistReordered();

    /**
     * 재생목록이 비워진 경우
     */
    void onPlaylistCleared();

    /**
     * 재생목록 필터가 변경된 경우
     */
    void onPlaylistFilterChanged();

    /**
     * 채널 초기화가 완료되었을 때 호출됨.
     */
    void onChannelInitialized();

    /**
     * 채널 type 이 변경될때 호출됨.
     */
    void onChannelTypeChanged();

    /**
     * 채널 focus 가 변경될때 호출됨
     */
    void onChannelFocusChanged();
}
