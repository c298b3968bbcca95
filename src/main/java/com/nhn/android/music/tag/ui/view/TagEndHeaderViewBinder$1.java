package com.nhn.android.music.tag.ui.view;

import android.support.annotation.NonNull;

import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.like.LikePresenter;
import com.nhn.android.music.like.data.LikeInfo;

/**
 * Like presenter for the header. It sends a click stat each time the like state is applied.
 */
class TagEndHeaderViewBinder$1 extends LikePresenter {
    final TagEndHeaderViewBinder binder;

    TagEndHeaderViewBinder$1(TagEndHeaderViewBinder binder) {
        super();
        this.binder = binder;
    }

    @Override
    protected void applyLikeState(@NonNull LikeInfo info, boolean isLiked) {
        super.applyLikeState(info, isLiked);
        // The stat name is chosen from the state passed in: true sends "tag.unlike" and false
        // sends "tag.like".
        NClickSender.getInstance().requestClick(isLiked ? "tag.unlike" : "tag.like");
    }
}
