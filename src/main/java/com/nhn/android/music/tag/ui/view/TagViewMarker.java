package com.nhn.android.music.tag.ui.view;

/**
 * 메서드가 없는 마커 인터페이스.
 */
public interface TagViewMarker {
}
