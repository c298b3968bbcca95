package com.nhn.android.music.api;

/**
 * 서버 API 정의
 */
public class ServerApiConstants {
}
