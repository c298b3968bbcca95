/*
 * Holds the status code, the new like count and the liked flag, kept as the raw response string.
 * LikeActionWorker fills all three; LikeCancelWorker fills only the code and count.
 */
package com.nhn.android.music.like.data;

public class LikeActionResult extends BaseResult {
    int resultStatusCode;
    int likeItCount;
    String likeItContentsYn;

    public int getResultStatusCode() {
        return resultStatusCode;
    }

    public void setResultStatusCode(int resultStatusCode) {
        this.resultStatusCode = resultStatusCode;
    }

    public String getLikeItContentsYn() {
        return likeItContentsYn;
    }

    public void setLikeItContentsYn(String likeItContentsYn) {
        this.likeItContentsYn = likeItContentsYn;
    }

    public int getLikeItCount() {
        return likeItCount;
    }

    public void setLikeItCount(int likeItCount) {
        this.likeItCount = likeItCount;
    }
}
