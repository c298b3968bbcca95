/*
 * Looks up MusicPlayerFragment's views in an inflated layout, stores them in the fragment's fields
 * and wires seven of them to the fragment's click methods. Each clickable view is also kept in a
 * private field of the binding, so unbind() can remove its listener after nulling the fragment's
 * fields. The constructor must run first; unbind() then clears everything it set and throws if it
 * is called a second time.
 */
package com.nhn.android.music.player;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.nhn.android.music.R;
import com.nhn.android.music.view.component.MusicPlayerSeekBar;
import com.nhn.android.music.view.component.MusicPlayerVolumeLayout;
import com.nhn.android.music.view.component.PlaybackStateButton;
import com.nhn.android.music.view.component.ratio.RatioViewPager;

/**
 * Binds MusicPlayerFragment's views and click handlers from new_music_player_fgmt; unbind() undoes
 * every assignment and listener.
 */
public class MusicPlayerFragment_ViewBinding implements Unbinder {
    /**
     * Not null from construction until unbind(), which checks it to refuse a second call.
     */
    private MusicPlayerFragment target;

    @UiThread
    public MusicPlayerFragment_ViewBinding(final MusicPlayerFragment target, View source) {
        this.target = target;

        View view;
        // The pager and the panel views below are fields only; no listener is set on them here.
        target.mPager = Utils.findRequiredViewAsType(source, R.id.music_album_pager, "field 'mPager'", RatioViewPager.class);
        target.mAlbumHeaderPanel = Utils.findRequiredView(source, R.id.album_screen_header_panel, "field 'mAlbumHeaderPanel'");
        target.mSeekBarPanel = Utils.findRequiredViewAsType(source, R.id.player_seek_bar_panel, "field 'mSeekBarPanel'", MusicPlayerSeekBar.class);
        target.mSourceTypeLabel = Utils.findRequiredViewAsType(source, R.id.current_playing_source_text, "field 'mSourceTypeLabel'", TextView.class);

        view = Utils.findRequiredView(source, R.id.repeat_btn, "field 'mRepeatBtn' and method 'onRepeatBtnClicked'");
        // castView checks the view already found against ImageView, so one lookup serves both the
        // typed field and the click listener.
        target.mRepeatBtn = Utils.castView(view, R.id.repeat_btn, "field 'mRepeatBtn'", ImageView.class);
        // Kept apart from mRepeatBtn, because unbind() nulls that field before it removes
        // listeners.
        viewRepeatBtn = view;
        // Debounced: a tap that comes while an earlier one is still pending is dropped, so a quick
        // double tap toggles repeat only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRepeatBtnClicked();
            }
        });

        view = Utils.findRequiredView(source, R.id.shuffle_btn, "field 'mShuffleBtn' and method 'onShuffleBtnClicked'");
        // Shuffle, equalizer, volume and my-list buttons follow the same pattern of lookup, typed
        // cast, kept reference and debounced handler.
        target.mShuffleBtn = Utils.castView(view, R.id.shuffle_btn, "field 'mShuffleBtn'", ImageView.class);
        viewShuffleBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onShuffleBtnClicked();
            }
        });

        view = Utils.findRequiredView(source, R.id.eq_btn, "field 'mEqualizerBtn' and method 'onEqBtnClicked'");
        target.mEqualizerBtn = Utils.castView(view, R.id.eq_btn, "field 'mEqualizerBtn'", ImageView.class);
        viewEqBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onEqBtnClicked();
            }
        });

        view = Utils.findRequiredView(source, R.id.volume_btn, "field 'mVolumeBtn' and method 'onVolumeBtnClicked'");
        target.mVolumeBtn = Utils.castView(view, R.id.volume_btn, "field 'mVolumeBtn'", ImageView.class);
        viewVolumeBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onVolumeBtnClicked();
            }
        });

        view = Utils.findRequiredView(source, R.id.mylist_add_btn, "field 'mMyListAddBtn' and method 'onAddToMyListBtnClicked'");
        // Unlike the three buttons above, this one must be an ImageButton.
        target.mMyListAddBtn = Utils.castView(view, R.id.mylist_add_btn, "field 'mMyListAddBtn'", ImageButton.class);
        viewMylistAddBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddToMyListBtnClicked();
            }
        });
        // Must be a MusicPlayerVolumeLayout; a layout with a plain view under this id fails here.
        target.mVolumePanel = Utils.findRequiredViewAsType(source, R.id.player_volume_panel, "field 'mVolumePanel'", MusicPlayerVolumeLayout.class);
        target.mSongTitleView = Utils.findRequiredViewAsType(source, R.id.music_title, "field 'mSongTitleView'", TextView.class);

        view = Utils.findRequiredView(source, R.id.artist_name, "field 'mArtistView' and method 'onArtistNameClicked'");
        // The artist name is both a text field and a click target that calls onArtistNameClicked.
        target.mArtistView = Utils.castView(view, R.id.artist_name, "field 'mArtistView'", TextView.class);
        viewArtistName = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onArtistNameClicked();
            }
        });
        // The track and play buttons are bound as fields only; no click listener is set on them
        // here.
        target.mPrevTrackBtn = Utils.findRequiredViewAsType(source, R.id.player_btn_prev, "field 'mPrevTrackBtn'", ImageButton.class);
        target.mNextTrackBtn = Utils.findRequiredViewAsType(source, R.id.player_btn_next, "field 'mNextTrackBtn'", ImageButton.class);
        target.mPlaybackStateBtn = Utils.findRequiredViewAsType(source, R.id.player_btn_play, "field 'mPlaybackStateBtn'", PlaybackStateButton.class);
        // These three are kept as plain Views, so any view type under these ids is accepted.
        target.mModeControllerLayout = Utils.findRequiredView(source, R.id.mode_controller_layout, "field 'mModeControllerLayout'");
        target.mAlbumBottomPanel = Utils.findRequiredView(source, R.id.album_screen_bottom_panel, "field 'mAlbumBottomPanel'");
        target.mScreenTitleHolder = Utils.findRequiredView(source, R.id.screen_title_holder, "field 'mScreenTitleHolder'");

        // The more button has only a click handler, so the fragment gets no field for it.
        view = Utils.findRequiredView(source, R.id.btn_more, "method 'onMoreBtnClicked'");
        viewBtnMore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMoreBtnClicked();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        MusicPlayerFragment target = this.target;
        // A second call throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is nulled, so the fragment keeps no reference to the
        // views.
        target.mPager = null;
        target.mAlbumHeaderPanel = null;
        target.mSeekBarPanel = null;
        target.mSourceTypeLabel = null;
        target.mRepeatBtn = null;
        target.mShuffleBtn = null;
        target.mEqualizerBtn = null;
        target.mVolumeBtn = null;
        target.mMyListAddBtn = null;
        target.mVolumePanel = null;
        target.mSongTitleView = null;
        target.mArtistView = null;
        target.mPrevTrackBtn = null;
        target.mNextTrackBtn = null;
        target.mPlaybackStateBtn = null;
        target.mModeControllerLayout = null;
        target.mAlbumBottomPanel = null;
        target.mScreenTitleHolder = null;

        // Listeners are removed through the binding's own references, because the fragment's
        // fields are already null and the more button never had one.
        viewRepeatBtn.setOnClickListener(null);
        viewRepeatBtn = null;
        viewShuffleBtn.setOnClickListener(null);
        viewShuffleBtn = null;
        viewEqBtn.setOnClickListener(null);
        viewEqBtn = null;
        viewVolumeBtn.setOnClickListener(null);
        viewVolumeBtn = null;
        viewMylistAddBtn.setOnClickListener(null);
        viewMylistAddBtn = null;
        viewArtistName.setOnClickListener(null);
        viewArtistName = null;
        viewBtnMore.setOnClickListener(null);
        viewBtnMore = null;
    }

    /**
     * One reference for each view given a listener; the constructor sets them all and unbind()
     * clears them all.
     */
    private View viewRepeatBtn;
    private View viewShuffleBtn;
    private View viewEqBtn;
    private View viewVolumeBtn;
    private View viewMylistAddBtn;
    private View viewArtistName;
    private View viewBtnMore;
}
