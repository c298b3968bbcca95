/*
 * Copies the lock-screen player fragment's views from its layout into the fragment's fields, and
 * later clears them. The constructor finds each view by id under the given root and checks its
 * type before storing it on the target. unbind drops the target and nulls the same fields, so each
 * binding can be unbound only once.
 */
package com.nhn.android.music.screenlock;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nhn.android.music.R;
import com.nhn.android.music.like.LikeView;
import com.nhn.android.music.screenlock.albumpager.AlbumPager;
import com.nhn.android.music.view.component.PlaybackStateButton;

public class AbsLockScreenPlayerFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment whose fields were filled; unbind sets it to null, and a later unbind call
     * checks for that null.
     */
    private AbsLockScreenPlayerFragment target;

    @UiThread
    public AbsLockScreenPlayerFragment_ViewBinding(AbsLockScreenPlayerFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an exception naming the field when the id is absent or the
        // view is of another type, so the layout must contain every id looked up here.
        target.mHourView = Utils.findRequiredViewAsType(source, R.id.screen_lock_time_hour, "field 'mHourView'", TextView.class);
        target.mAmPmView = Utils.findRequiredViewAsType(source, R.id.screen_lock_am_pm, "field 'mAmPmView'", TextView.class);
        target.mDayView = Utils.findRequiredViewAsType(source, R.id.screen_lock_date, "field 'mDayView'", TextView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.screen_lock_title, "field 'mTitle'", TextView.class);
        target.mArtist = Utils.findRequiredViewAsType(source, R.id.screen_lock_artist, "field 'mArtist'", TextView.class);
        target.mLikeBtn = Utils.findRequiredViewAsType(source, R.id.like_view, "field 'mLikeBtn'", LikeView.class);
        target.mAlbumBGView = Utils.findRequiredViewAsType(source, R.id.screen_lock_back_img_view, "field 'mAlbumBGView'", ImageView.class);
        target.mAlbumPager = Utils.findRequiredViewAsType(source, R.id.music_album_pager, "field 'mAlbumPager'", AlbumPager.class);
        target.mPlayPauseBtn = Utils.findRequiredViewAsType(source, R.id.screen_lock_control_play, "field 'mPlayPauseBtn'", PlaybackStateButton.class);
        target.mPrevBtn = Utils.findRequiredViewAsType(source, R.id.screen_lock_control_prev, "field 'mPrevBtn'", ImageView.class);
        target.mNextBtn = Utils.findRequiredViewAsType(source, R.id.screen_lock_control_next, "field 'mNextBtn'", ImageView.class);
        target.mGoodBtn = Utils.findRequiredViewAsType(source, R.id.screen_lock_good_btn, "field 'mGoodBtn'", ImageView.class);
        target.mBadBtn = Utils.findRequiredViewAsType(source, R.id.screen_lock_bad_btn, "field 'mBadBtn'", ImageView.class);
        // mContentView is found without a type check, so any View carrying this id is accepted.
        target.mContentView = Utils.findRequiredView(source, R.id.content_view, "field 'mContentView'");
    }

    @CallSuper
    @Override
    public void unbind() {
        AbsLockScreenPlayerFragment target = this.target;
        // A second unbind call throws instead of passing silently, because the first call already
        // nulled the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulled before the fields so the binding keeps no reference to the fragment, even if one
        // of the assignments below were to fail.
        this.target = null;

        // Nulls each field this constructor set, so the fragment does not keep views from a
        // destroyed layout.
        target.mHourView = null;
        target.mAmPmView = null;
        target.mDayView = null;
        target.mTitle = null;
        target.mArtist = null;
        target.mLikeBtn = null;
        target.mAlbumBGView = null;
        target.mAlbumPager = null;
        target.mPlayPauseBtn = null;
        target.mPrevBtn = null;
        target.mNextBtn = null;
        target.mGoodBtn = null;
        target.mBadBtn = null;
        target.mContentView = null;
    }
}
