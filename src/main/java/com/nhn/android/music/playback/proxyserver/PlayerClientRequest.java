/*
 * Mutable holder for one player request: command id, resource spec, content type, bitrate, cached
 * data and a limited flag, all filled through setters. The MP3 and DRM writers read only its
 * resource. Equality and hashing rest on the command id, content type and bitrate.
 */
package com.nhn.android.music.playback.proxyserver;

import com.nhn.android.music.playback.StreamingBitrate;

/**
 * PlayerClient 요청에 대한 Data Object
 */
public class PlayerClientRequest implements ProxyRequest {
    /**
     * 요청 식별용 ID.
     */
    private String cmdId;

    /**
     * 요청 대상 음원 정보
     */
    private ProxyRequestSpec resource;

    /**
     * 요청 대상 음원 컨텐트 유형.
     */
    private ProxyContentType contentType;

    /**
     * 요청 대상 음원 비트레이트.
     */
    private StreamingBitrate bitrate;

    /**
     * 요청 대상 음원 데이터
     */
    private CacheData cacheData;

    /**
     * 재생 제한 여부
     */
    private boolean limited;

    /**
     * @param cmdId
     *            the cmdId to set
     */
    public void setCmdId(String cmdId) {
        this.cmdId = cmdId;
    }

    /**
     * @return the resource
     */
    @Override
    public ProxyRequestSpec getResource() {
        return resource;
    }

    /**
     * @param resourceType
     *            the resource to set
     */
    public void setResource(ProxyRequestSpec resourceType) {
        this.resource = resourceType;
    }

    /**
     * @return the contentType
     */
    @Override
    public ProxyContentType getContentType() {
        return contentType;
    }

    /**
     * @param contentType
     *            the contentType to set
     */
    public void setContentType(ProxyContentType contentType) {
        this.contentType = contentType;
    }

    /**
     * @return the cmdId
     */
    public String getCmdId() {
        return cmdId;
    }

    public StreamingBitrate getBitrate() {
        return bitrate;
    }

    public void setBitrate(StreamingBitrate bitrate) {
        this.bitrate = bitrate;
    }

    public CacheData getCacheData() {
        return cacheData;
    }

    public void setCacheData(CacheData cacheData) {
        this.cacheData = cacheData;
    }

    public boolean isLimited() {
        return limited;
    }

    public void setLimited(boolean limited) {
        this.limited = limited;
    }

    @Override
    public String toString() {
        // Resource, cache data and the limited flag are left out of this text, so they play no
        // part in equals.
        return "PlayerClientRequest : [" + "cmdId=" + cmdId + ", " + "type="
                + contentType + ", " + "bitrate=" + bitrate + "]";
    }

    /**
     * Two requests are equal when their toString results match. So the same cmdId, type and
     * bitrate make them equal even if their resources differ.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        return this.toString().equals(o.toString());
    }

    @Override
    public int hashCode() {
        // Uses cmdId alone, which must be set before hashing.
        return cmdId.hashCode();
    }
}
