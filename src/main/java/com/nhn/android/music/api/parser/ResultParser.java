package com.nhn.android.music.api.parser;

import java.io.InputStream;
import java.net.URL;

/**
 * Contract for response parsers: parse fills the result that getResult hands back.
 */
public abstract class ResultParser {
    /**
     * 응답을 파싱하는 함수 (입력 stream을 사용)
     * @param endPointUrl   요청 url로 get방식의 query를 포함한다.
     * @param stream        응답 stream (ex. httpEntity.getContent())
     * @return 성공/실패 여부
     */
    public abstract boolean parse(final URL endPointUrl, final InputStream stream);

    /**
     * 파싱된 결과 객체
     * @return 결과 객체
     */
    public abstract Object getResult();

    /**
     * 메시지 태그
     * @return 메시지 태그
     */
    public abstract String getTag();

    /**
     * content 타입.
     * @return content 타입
     */
    public abstract String getContentType();
}
