package com.nhn.android.music.tag.ui.view;

import com.nhn.android.music.like.LikePresenter;
import com.nhn.android.music.like.LikeView;
import com.nhn.android.music.like.data.LikeInfo;
import com.nhn.android.music.utils.CountFormatter;

/**
 * Like presenter for the compilation card. It only changes how the count text is drawn.
 */
class TagCompilationViewBinder$1 extends LikePresenter {
    final com.nhn.android.music.tag.ui.view.TagCompilationViewBinder binder;

    TagCompilationViewBinder$1(com.nhn.android.music.tag.ui.view.TagCompilationViewBinder binder, LikeView likeView) {
        super(likeView);
        this.binder = binder;
    }

    @Override
    protected void updateCount(LikeInfo info) {
        final LikeView likeView = getLikeView();
        // Returns without change when no like view is attached.
        if (likeView != null) {
            // The like count uses the same Korean count format as the other counts on the card.
            likeView.setText(CountFormatter.formatKoreanCount(info.getLikeitCount()));
        }
    }
}
