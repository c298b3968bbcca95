package com.nhn.android.music.model.entry;

/**
 * 재생 요청 모델
 */
public class PlayInfo {

    /**
     * Fields are package-private with no accessors in this file.
     */
    int code;
    String name;
    String url;
    String token;

}
