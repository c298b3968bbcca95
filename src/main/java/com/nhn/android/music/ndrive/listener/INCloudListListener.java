/*
 * Generic callback contract reporting a fetched full URL and per-item download completion or
 * failure.
 */
package com.nhn.android.music.ndrive.listener;

public interface INCloudListListener<T> {

    /**
     * Server로부터 FullUrl을 받아오면 호출하는 콜백.
     */
    public void notifyRequestFullUrl(String url);

    public void onDownloadFailed(T item);

    public void onDownloadCompleted(T item);

}
