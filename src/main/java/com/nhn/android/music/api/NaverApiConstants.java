package com.nhn.android.music.api;

/**
 * Naver.com related API Constants.
 */
public interface NaverApiConstants {
}
