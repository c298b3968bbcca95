package com.nhn.android.music.tag.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nhn.android.music.R;
import com.nhn.android.music.like.LikeView;
import com.nhn.android.music.view.component.TagTextView;
import com.nhn.android.music.view.component.ratio.RatioImageView;

/**
 * Finds each bound view by id at construction and clears the references on unbind.
 */
public class TagCompilationViewBinder$ViewHolder_ViewBinding implements Unbinder {
    private com.nhn.android.music.tag.ui.view.TagCompilationViewBinder$ViewHolder holder;

    @UiThread
    public TagCompilationViewBinder$ViewHolder_ViewBinding(com.nhn.android.music.tag.ui.view.TagCompilationViewBinder$ViewHolder target, View source) {
        this.holder = target;
        // Each lookup requires the id to exist with the given type. The quoted field name is used
        // in the error message.
        target.tagImageView1 = Utils.findRequiredViewAsType(source, R.id.tag_image1, "field \'tagImageView1\'", RatioImageView.class);
        target.tagImageView2 = Utils.findRequiredViewAsType(source, R.id.tag_image2, "field \'tagImageView2\'", RatioImageView.class);
        target.tagImageView3 = Utils.findRequiredViewAsType(source, R.id.tag_image3, "field \'tagImageView3\'", RatioImageView.class);
        target.tagTitleView = Utils.findRequiredViewAsType(source, R.id.tag_title, "field \'tagTitleView\'", TagTextView.class);
        target.tagPlayCount = Utils.findRequiredViewAsType(source, R.id.tag_play_count, "field \'tagPlayCount\'", TextView.class);
        target.tagCommitterCount = Utils.findRequiredViewAsType(source, R.id.tag_committer_count, "field \'tagCommitterCount\'", TextView.class);
        target.tagTrackCount = Utils.findRequiredViewAsType(source, R.id.tag_track_count, "field \'tagTrackCount\'", TextView.class);
        target.likeView = Utils.findRequiredViewAsType(source, R.id.like_view, "field \'likeView\'", LikeView.class);
        target.dimmed = Utils.findRequiredViewAsType(source, R.id.dimmed, "field \'dimmed\'", RatioImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        com.nhn.android.music.tag.ui.view.TagCompilationViewBinder$ViewHolder target = this.holder;
        // A second unbind is an error, not a no-op.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // The holder reference is cleared first, so any later unbind fails at the check above.
            this.holder = null;
            target.tagImageView1 = null;
            target.tagImageView2 = null;
            target.tagImageView3 = null;
            target.tagTitleView = null;
            target.tagPlayCount = null;
            target.tagCommitterCount = null;
            target.tagTrackCount = null;
            target.likeView = null;
            target.dimmed = null;
        }
    }
}
