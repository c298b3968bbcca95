/*
 * Receives the result of LikeInfoCache.fetch: the cached or fetched LikeInfo, or null when the URL
 * is empty or the request failed.
 */
package com.nhn.android.music.like.data;

public interface LikeInfoListener {
    public void onLikeInfoDataReceived(LikeInfo likeInfo);
}
