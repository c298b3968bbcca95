/*
 * Binds the controller activity's view fields to views in a layout and clears them again. The
 * constructor looks up each view by id under the given root and stores it, cast to the field's
 * type, in the matching non-private field of the activity. unbind sets the same fields back to
 * null and forgets the activity, so it can succeed only once.
 */
package com.nhn.android.music.playback.mediacasting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nhn.android.music.R;
import com.nhn.android.music.view.component.MediaControllerSeekBar;
import com.nhn.android.music.view.component.MediaControllerSeekBarBackgroundView;

public class MediaRouteControllerActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null afterwards marks the bindings as cleared.
     */
    private MediaRouteControllerActivity target;

    @UiThread
    public MediaRouteControllerActivity_ViewBinding(MediaRouteControllerActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type, and it
        // puts the quoted field name in its message, so the layout must contain every id listed
        // here.
        target.mMetadataTitle = Utils.findRequiredViewAsType(source, R.id.metadata_title, "field 'mMetadataTitle'", TextView.class);
        target.mMetadataArtist = Utils.findRequiredViewAsType(source, R.id.metadata_artist, "field 'mMetadataArtist'", TextView.class);
        target.mSeekRemainTime = Utils.findRequiredViewAsType(source, R.id.remain_time, "field 'mSeekRemainTime'", TextView.class);
        target.mBtnOption = Utils.findRequiredViewAsType(source, R.id.btn_option, "field 'mBtnOption'", TextView.class);
        target.mBtnPlay = Utils.findRequiredViewAsType(source, R.id.btn_play, "field 'mBtnPlay'", ImageButton.class);
        target.mBtnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'mBtnNext'", ImageButton.class);
        target.mBtnPrev = Utils.findRequiredViewAsType(source, R.id.btn_prev, "field 'mBtnPrev'", ImageButton.class);
        target.mBtnVolumeUp = Utils.findRequiredViewAsType(source, R.id.btn_volume_up, "field 'mBtnVolumeUp'", ImageButton.class);
        target.mBtnVolumeDown = Utils.findRequiredViewAsType(source, R.id.btn_volume_down, "field 'mBtnVolumeDown'", ImageButton.class);
        target.mBtnClose = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'mBtnClose'", ImageButton.class);
        target.mBtnDisconnect = Utils.findRequiredViewAsType(source, R.id.btn_disconnect, "field 'mBtnDisconnect'", ImageButton.class);
        target.mLoadingProgress = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mLoadingProgress'", ProgressBar.class);
        target.mVolumeIndicatorView = Utils.findRequiredViewAsType(source, R.id.volume_bg, "field 'mVolumeIndicatorView'", MediaControllerSeekBarBackgroundView.class);
        target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.player_seek_bar_panel, "field 'mSeekBar'", MediaControllerSeekBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MediaRouteControllerActivity target = this.target;
        // A second unbind fails here instead of nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that later calls see the bindings as gone.
        this.target = null;

        // Every field bound in the constructor must be nulled here too, so the activity keeps no
        // views after unbinding; adding a view means adding a line in both places.
        target.mMetadataTitle = null;
        target.mMetadataArtist = null;
        target.mSeekRemainTime = null;
        target.mBtnOption = null;
        target.mBtnPlay = null;
        target.mBtnNext = null;
        target.mBtnPrev = null;
        target.mBtnVolumeUp = null;
        target.mBtnVolumeDown = null;
        target.mBtnClose = null;
        target.mBtnDisconnect = null;
        target.mLoadingProgress = null;
        target.mVolumeIndicatorView = null;
        target.mSeekBar = null;
    }
}
