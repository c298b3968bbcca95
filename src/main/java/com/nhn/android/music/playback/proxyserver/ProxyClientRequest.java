/*
 * Carries the content type, an identifying id and the target spec of one proxied request; identity
 * rests on the id alone.
 */
package com.nhn.android.music.playback.proxyserver;

public class ProxyClientRequest implements ProxyRequest {

    private final ProxyContentType contentType;

    private String requestId;

    private ProxyRequestSpec target;

    public ProxyClientRequest(ProxyContentType contentType, String requestId, ProxyRequestSpec target) {
        this.contentType = contentType;
        this.requestId = requestId;
        this.target = target;
    }

    @Override
    public ProxyContentType getContentType() {
        return contentType;
    }

    @Override
    public ProxyRequestSpec getResource() {
        return target;
    }

    @Override
    public String toString() {
        return "ProxyClientRequest : [id=" + requestId + "]";
    }

    @Override
    public boolean equals(Object o) {
        // Equality compares toString output, which embeds only the id, so any object printing the
        // same text is equal; hashCode agrees because it also uses only the id.
        if (o == null) return false;
        return toString().equals(o.toString());
    }

    @Override
    public int hashCode() {
        return requestId.hashCode();
    }
}
