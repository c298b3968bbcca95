/*
 * Holds the bytes of a cache response together with the CacheToken they came from, the length they
 * must reach and an optional pre-buffer. Callers fill it through setters and test isComplete
 * before use. A call to release drops every reference at once.
 */
package com.nhn.android.music.playback.proxyserver;

import com.nhn.android.music.utils.Logger2;

/**
 * 캐시 응답에 쓰이는 결과 데이터
 */
public class CacheData {
    /**
     * 데이터의 원천지.
     */
    private CacheToken source;

    private byte[] data;

    private int partialContentLength;

    private byte[] preBuffer;

    private boolean released;

    public CacheToken getSource() {
        return source;
    }

    public void setSource(CacheToken source) {
        this.source = source;
    }

    public byte[] getData() {
        return data;
    }

    /**
     * Complete only when data exists, its length equals partialContentLength exactly and a source
     * is set. For example, a 4096-byte array with partialContentLength 4096 but no source is still
     * incomplete.
     */
    public boolean isComplete() {
        return data != null && data.length == partialContentLength && source != null;
    }

    public void setReleased(boolean released) {
        this.released = released;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public int getPartialContentLength() {
        return partialContentLength;
    }

    public void setPartialContentLength(int partialContentLength) {
        this.partialContentLength = partialContentLength;
    }

    public void setPreBuffer(byte[] preBuffer){
        this.preBuffer = preBuffer;
    }

    public byte[] getPreBuffer(){
        return preBuffer;
    }

    public void release() {
        if ( Logger2.isEnabled() ) {
            Logger2.debug(StreamProxyServer.TAG, "Cache Data release preBufferData");
        }

        data = null;
        preBuffer = null;
        partialContentLength = 0;

        setSource(null);

        released = false;
    }
}
