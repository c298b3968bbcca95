/*
 * Looks up LyricsScreenFragment's views in an inflated layout, stores them in the fragment's
 * fields and wires its buttons to the fragment's click methods. unbind() later nulls those fields
 * and removes the listeners. Each clickable view is also kept in a private field of the binding,
 * so its listener can still be removed after the fragment's fields are cleared. The constructor
 * must run first, and unbind() may run only once.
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
import com.nhn.android.music.view.component.PlaybackStateButton;

/**
 * Binds LyricsScreenFragment's views and click handlers from music_player_lyrics_screen; unbind()
 * undoes every assignment and listener.
 */
public class LyricsScreenFragment_ViewBinding implements Unbinder {
    /**
     * The bound fragment; it is null after unbind(), and that is how a second unbind() is
     * detected.
     */
    private LyricsScreenFragment target;

    @UiThread
    public LyricsScreenFragment_ViewBinding(final LyricsScreenFragment target, View source) {
        this.target = target;

        View view;
        target.mLyricsListView = Utils.findRequiredViewAsType(source, R.id.lyrics_listview, "field 'mLyricsListView'", LyricsListView.class);
        target.mTitleOnLyricsPanel = Utils.findRequiredViewAsType(source, R.id.lyrics_title, "field 'mTitleOnLyricsPanel'", TextView.class);
        target.mArtistOnLyricsPanel = Utils.findRequiredViewAsType(source, R.id.lyrics_artist, "field 'mArtistOnLyricsPanel'", TextView.class);

        view = Utils.findRequiredView(source, R.id.button_minus, "field 'mDecLyricsSizeBtn' and method 'onDecreaseSizeBtnClicked'");
        target.mDecLyricsSizeBtn = view;
        // A second reference to the same view, used only by unbind() to remove its listener.
        viewButtonMinus = view;
        // DebouncingOnClickListener drops a tap that comes while an earlier one is still pending,
        // so a quick double tap changes the lyrics size only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDecreaseSizeBtnClicked();
            }
        });

        view = Utils.findRequiredView(source, R.id.button_plus, "field 'mIncLyricsSizeBtn' and method 'onIncreaseSizeBtnClicked'");
        target.mIncLyricsSizeBtn = view;
        viewButtonPlus = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onIncreaseSizeBtnClicked();
            }
        });

        view = Utils.findRequiredView(source, R.id.lyrics_seek_btn, "field 'mLyricsSeekBtn' and method 'onLyricsSeekBtnClicked'");
        target.mLyricsSeekBtn = view;
        viewLyricsSeekBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLyricsSeekBtnClicked();
            }
        });
        target.mPlaybackStateBtn = Utils.findRequiredViewAsType(source, R.id.player_btn_play, "field 'mPlaybackStateBtn'", PlaybackStateButton.class);
        target.mPrevTrackBtn = Utils.findRequiredViewAsType(source, R.id.player_btn_prev, "field 'mPrevTrackBtn'", ImageButton.class);
        target.mNextTrackBtn = Utils.findRequiredViewAsType(source, R.id.player_btn_next, "field 'mNextTrackBtn'", ImageButton.class);
        target.mRepeatBtn = Utils.findRequiredViewAsType(source, R.id.repeat_btn, "field 'mRepeatBtn'", ImageView.class);
        target.mShuffleBtn = Utils.findRequiredViewAsType(source, R.id.shuffle_btn, "field 'mShuffleBtn'", ImageView.class);

        // The close button has only a click handler, so the fragment gets no field for it.
        view = Utils.findRequiredView(source, R.id.lyrics_close_btn, "method 'onLyricsPanelCloseBtnClicked'");
        viewLyricsCloseBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLyricsPanelCloseBtnClicked();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        LyricsScreenFragment target = this.target;
        // A second call throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLyricsListView = null;
        target.mTitleOnLyricsPanel = null;
        target.mArtistOnLyricsPanel = null;
        target.mDecLyricsSizeBtn = null;
        target.mIncLyricsSizeBtn = null;
        target.mLyricsSeekBtn = null;
        target.mPlaybackStateBtn = null;
        target.mPrevTrackBtn = null;
        target.mNextTrackBtn = null;
        target.mRepeatBtn = null;
        target.mShuffleBtn = null;

        // Listeners are removed through the binding's own references, because the fragment's
        // fields were just nulled and the close button never had one.
        viewButtonMinus.setOnClickListener(null);
        viewButtonMinus = null;
        viewButtonPlus.setOnClickListener(null);
        viewButtonPlus = null;
        viewLyricsSeekBtn.setOnClickListener(null);
        viewLyricsSeekBtn = null;
        viewLyricsCloseBtn.setOnClickListener(null);
        viewLyricsCloseBtn = null;
    }

    private View viewButtonMinus;
    private View viewButtonPlus;
    private View viewLyricsSeekBtn;
    private View viewLyricsCloseBtn;
}
