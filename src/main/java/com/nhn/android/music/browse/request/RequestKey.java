package com.nhn.android.music.browse.request;

/**
 * 음악 탐색 요청시에 사용되는 RequestKey를 정의한다.
 */
public interface RequestKey {
    /**
     * 음악 탐색 요청시에 사용할 키
     */
    String getKey();
}
