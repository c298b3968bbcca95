package com.nhn.android.music.playlist.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nhn.android.music.R;
import com.nhn.android.music.view.component.CheckableCustomLayout;
import com.nhn.android.music.view.component.CheckableRelativeLayout;
import com.nhn.android.music.view.component.EqAnimationView;
import com.nhn.android.music.view.component.TrackThumbView;

/**
 * Fills the fields of PlayListItemView from the row's view tree.
 */
public class PlayListItemDataBinder$PlayListItemView_ViewBinding implements Unbinder {
    private PlayListItemDataBinder.PlayListItemView target;

    @UiThread
    public PlayListItemDataBinder$PlayListItemView_ViewBinding(PlayListItemDataBinder.PlayListItemView target, View source) {
        this.target = target;

        // The required lookups throw if the id is missing or has the wrong type. This makes these
        // fields non-null after binding.
        target.checkableItemLayout = Utils
                .findRequiredViewAsType(source, R.id.item_layout, "field 'checkableItemLayout'", CheckableCustomLayout.class);
        target.titleContainer = Utils.findRequiredViewAsType(source, R.id.title_container, "field 'titleContainer'", ViewGroup.class);
        target.thumbnailContainer =
                Utils.findRequiredViewAsType(source, R.id.thumbnail_container, "field 'thumbnailContainer'", ViewGroup.class);
        target.thumbnail = Utils.findRequiredViewAsType(source, R.id.track_thumbnail, "field 'thumbnail'", TrackThumbView.class);
        target.eqAnim = Utils.findRequiredViewAsType(source, R.id.playing_animation, "field 'eqAnim'", EqAnimationView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.artist = Utils.findRequiredViewAsType(source, R.id.artist, "field 'artist'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        // checkBoxSelector and dragHandle may be absent from the layout. When they are, they stay
        // null, which is why the binder null-checks them.
        target.checkBoxSelector = Utils
                .findOptionalViewAsType(source, R.id.checkable_selector, "field 'checkBoxSelector'", CheckableRelativeLayout.class);
        target.dragHandle = Utils.findOptionalViewAsType(source, R.id.drag_handle, "field 'dragHandle'", ImageView.class);
        // A plain lookup, so divider is null when the layout has no such id.
        target.divider = source.findViewById(R.id.divider);
    }

    @Override
    @CallSuper
    public void unbind() {
        PlayListItemDataBinder.PlayListItemView target = this.target;
        // A second unbind throws. The target is cleared before the fields, so the check only
        // passes once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.checkableItemLayout = null;
        target.titleContainer = null;
        target.thumbnailContainer = null;
        target.thumbnail = null;
        target.eqAnim = null;
        target.title = null;
        target.artist = null;
        target.progressBar = null;
        target.checkBoxSelector = null;
        target.dragHandle = null;
        target.divider = null;
    }
}
