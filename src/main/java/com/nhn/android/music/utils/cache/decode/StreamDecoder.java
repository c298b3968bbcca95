package com.nhn.android.music.utils.cache.decode;

import java.io.IOException;
import java.io.InputStream;

/**
 * stream에서 원하는 데이터 타입으로 변환하기 위한 인터페이스
 */
public interface StreamDecoder<T> {

    /**
     * 원하는 타입인 T로 stream의 내용을 바꾼다.
     */
    public T decode(InputStream in) throws IOException;
}
