package com.nhn.android.music.playlist;

/**
 * 전재생목록에 포함되는 요소 1개의 인터페이스 정의
 */
public interface PlayListElement {
    void setType(PlayListStore type);
    String getName();
    String getSubtitle();
    PlayListStore getType();
    String getKey();
    boolean isKept();
    boolean isDeletable();
    boolean isOffline();
}
