package com.nhn.android.music.tag.ui.view;

import com.nhn.android.music.like.LikePresenter;
import com.nhn.android.music.like.data.LikeInfo;
import com.nhn.android.music.analytics.NClickSender;

/**
 * A like presenter that also logs the like action.
 */
class MusicianTagEndHeaderViewBinder$1 extends LikePresenter {
  final MusicianTagEndHeaderViewBinder binder;

  MusicianTagEndHeaderViewBinder$1(MusicianTagEndHeaderViewBinder binder) {
    this.binder = binder;
  }

  @Override
  protected void applyLikeState(LikeInfo likeInfo, boolean checkPreviousStatus) {
    // Base handling runs first. checkPreviousStatus true logs "tag.unlike", otherwise "tag.like".
    super.applyLikeState(likeInfo, checkPreviousStatus);
    NClickSender.getInstance().requestClick(checkPreviousStatus ? "tag.unlike" : "tag.like");
  }
}
