/*
 * Download request built with no URL or listener; subclasses supply a key.
 */
package com.nhn.android.music.request;

public abstract class AbstractDownloadRequest extends DownloadRequest {

    protected AbstractDownloadRequest() {
        super(null, null);
    }

    public abstract String getRequestKey();

}
