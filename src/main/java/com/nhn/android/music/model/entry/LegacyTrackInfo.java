/*
 * Plain holder of a track's id, title, url and count, with no logic.
 */
package com.nhn.android.music.model.entry;

/**
 * 트랙 정보
 */
@Deprecated
public class LegacyTrackInfo {

    int id;
    String title;
    String url;
    int count;

}
