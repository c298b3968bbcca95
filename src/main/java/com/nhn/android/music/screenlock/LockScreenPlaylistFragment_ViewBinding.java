/*
 * Copies the playlist page's six views from its layout into the fragment's fields by id, and nulls
 * them in unbind. Each typed lookup throws when the id is absent or the view has another type,
 * while mContentView takes any View. unbind works once and then throws.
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

public class LockScreenPlaylistFragment_ViewBinding implements Unbinder {
    private LockScreenPlaylistFragment target;

    @UiThread
    public LockScreenPlaylistFragment_ViewBinding(LockScreenPlaylistFragment target, View source) {
        this.target = target;

        // ButterKnife.bind in the fragment's onViewCreated creates this object, so these lookups
        // run against the freshly inflated layout.
        target.mBackgroundImg = Utils.findRequiredViewAsType(source, R.id.screen_lock_background_img, "field 'mBackgroundImg'", ImageView.class);
        target.mBtnCancel = Utils.findRequiredViewAsType(source, R.id.screen_lock_play_list_cancel_btn, "field 'mBtnCancel'", ImageView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.screen_lock_title, "field 'mTitle'", TextView.class);
        target.mArtist = Utils.findRequiredViewAsType(source, R.id.screen_lock_artist, "field 'mArtist'", TextView.class);
        target.mPlayListView = Utils.findRequiredViewAsType(source, R.id.play_list_recycler_view, "field 'mPlayListView'", PlayListView.class);
        target.mContentView = Utils.findRequiredView(source, R.id.content_view, "field 'mContentView'");
    }

    @CallSuper
    @Override
    public void unbind() {
        LockScreenPlaylistFragment target = this.target;
        // A second call throws; the fragment calls unbind once per onDestroyView, matching one
        // bind per onViewCreated.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, the fragment's null checks on mTitle and mPlayListView skip UI work.
        target.mBackgroundImg = null;
        target.mBtnCancel = null;
        target.mTitle = null;
        target.mArtist = null;
        target.mPlayListView = null;
        target.mContentView = null;
    }
}
