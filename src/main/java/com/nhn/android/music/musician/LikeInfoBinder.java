/*
 * After the base class updates like state, writes LikeManager.formatCount of the like count, with
 * "0" as its second argument, into the like view.
 */
package com.nhn.android.music.musician;

import com.nhn.android.music.like.LikeManager;
import com.nhn.android.music.like.LikePresenter;
import com.nhn.android.music.like.data.LikeInfo;

class LikeInfoBinder extends LikePresenter {

    @Override
    protected void updateLikeState(LikeInfo likeInfo, boolean animate) {
        super.updateLikeState(likeInfo, animate);
        getLikeView().setText(LikeManager.formatCount(likeInfo.getLikeitCount(), "0"));
    }
}
