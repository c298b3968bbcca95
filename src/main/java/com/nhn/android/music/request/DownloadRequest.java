/*
 * Holds what one download needs: the target URL, the progress listener, a numeric state, optional
 * header and cookie maps, and a payload object that subclasses expose. Callers end a request
 * through cancel or pause, which only change state. Cancel also drops the listener and logs the
 * URL.
 */
package com.nhn.android.music.request;

import com.nhn.android.music.callback.StreamDownloadCallback;
import com.nhn.android.music.utils.Logger2;

import java.net.URL;
import java.util.Map;

public class DownloadRequest {

    public URL url;
    public StreamDownloadCallback listener;
    // 2:paused, 3:canceled
    public int state;
    /**
     * Has no accessor here. MusicContentRequest reads it back as a String and MusicListRequest as
     * any Object, so its type depends on the subclass.
     */
    protected Object payload;

    private Map<String, String> headers;
    private Map<String, String> cookies;

    private boolean started = false;
    private boolean running = false;
    private boolean completed = false;

    public DownloadRequest(URL url, StreamDownloadCallback listener) {
        this.url = url;
        this.listener = listener;
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isCompleted() {
        return completed;
    }

    public boolean isRunning() {
        return running;
    }

    public void cancel() {
        this.state = 3;
        // Dropping the listener means nothing can be notified through this request afterwards.
        // MusicContentRequest overrides cancel and keeps its listener.
        this.listener = null;
        Logger2.warn("DownloadRequest",
                ">> cancel()  DownloadRequest.state = " + this.state + ", url : "
                        + this.url);
    }

    public void pause() {
        if (Logger2.isEnabled()) {
            Logger2.debug("DownloadRequest", "I'm paused: " + this);
        }
        // Only sets state 2; the listener is kept, unlike in cancel().
        this.state = 2;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public Map<String, String> getCookies() {
        return cookies;
    }

    @Override
    public String toString() {
        return "request : [url = " + this.url + "]";
    }
}
