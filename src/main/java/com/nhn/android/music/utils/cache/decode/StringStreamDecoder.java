/*
 * Reads a whole input stream as UTF-8 text through IoUtils and returns it as a String; decode just
 * forwards to readString.
 */
package com.nhn.android.music.utils.cache.decode;

import com.nhn.android.music.utils.IoUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * text(String)을 디코딩하기 위한 StreamDecoder
 */
public class StringStreamDecoder implements StreamDecoder {

    @Override
    public Object decode(InputStream in) throws IOException {
        return readString(in);
    }

    public String readString(InputStream in) throws IOException {
        // A null stream gives null instead of an error.
        if (in != null) {
            return IoUtils.readString(new InputStreamReader(in, IoUtils.UTF8));
        }
        return null;
    }
}
