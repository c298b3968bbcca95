/*
 * Receives the outcome of a like add or cancel.
 */
package com.nhn.android.music.like;

import com.nhn.android.music.like.data.LikeActionResult;

public interface LikeResultListener {

    void onLikeResult(LikeActionResult likeActionResult);
}
