/*
 * Request for a local image, identified by an id. Its key is what LocalImageStreamContent sends as
 * the response Content-Type.
 */
package com.nhn.android.music.playback.proxyserver;

/**
 * 로컬 이미지 요청에 대한 Data Object
 */
public class LocalImageRequest implements ProxyRequest {
    private final ProxyContentType contentType;

    private String id;
    private ProxyRequestSpec resource;

    private final String key;

    public LocalImageRequest(ProxyContentType proxyContentType, String id, ProxyRequestSpec resource, String key) {
        this.contentType = proxyContentType;
        this.id = id;
        this.resource = resource;
        this.key = key;
    }

    @Override
    public ProxyContentType getContentType() {
        return contentType;
    }

    @Override
    public ProxyRequestSpec getResource() {
        return resource;
    }

    public String getKey() {
        return key;
    }

    @Override
    public String toString() {
        return "LocalImageRequest : [" + "id=" + id + "]";
    }

    /**
     * Equality compares toString, which holds only the id, so two requests with the same id are
     * equal whatever their type, resource or key.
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
        // Uses id alone, matching equals; id must not be null here.
        return id.hashCode();
    }
}
