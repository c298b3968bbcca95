package com.nhn.android.music.playback.proxyserver;

import java.io.OutputStream;

/**
 * Interface of delegate object which supplies MP3 content to writeContent method. There can be many
 * types of contents like remote MP3 content, Local MP3 content or remote image content, which is
 * used to implement IStreamContent interface.
 */
public interface IStreamContent {
    /**
     * Kinds of content source an implementation may stand for. Adding a constant here does not
     * change writeContent, so any code that switches on Type must handle the new value itself.
     */
    public enum Type {
        REMOTE, DRM, MP3, PROXY, LOCAL_IMAGE_PROVIDER
    }

    /**
     * Writes MP3 content to output stream requested in ProxyRequest
     * 
     * @param os output to write content
     * @param req request information
     * @param l callback to inform events
     * @throws StreamProxyServerIOException
     * @throws IllegalClientOperationException
     */
    void writeContent(OutputStream os, ProxyRequest req, StreamProxyListener l)
            throws StreamProxyServerIOException, IllegalClientOperationException;

}
