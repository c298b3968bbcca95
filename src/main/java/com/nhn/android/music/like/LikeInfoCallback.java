/*
 * Delivers fetched like info, or reports that fetching it failed.
 */
package com.nhn.android.music.like;

import com.nhn.android.music.like.data.LikeInfo;

public interface LikeInfoCallback {

    void onSuccess(LikeInfo info);

    void onFailure();

}
