/*
 * Reports the updated like info, or failure, after a like toggle.
 */
package com.nhn.android.music.like;

import com.nhn.android.music.like.data.LikeInfo;

public interface LikeApplyCallback {

    void onSuccess(LikeInfo likeInfo);

    void onFailure();

}
