/*
 * Builds and drives the content of the more-menu window. bindWindow inflates the holder layout
 * into the window, anchors it full-width at the bottom with a slide animation, and binds the views
 * and the like presenter to it. A playback listener, registered for the controller's whole life,
 * recolours the title and subtitle whenever the target track starts or stops being the prepared
 * current track. The setters all reach through views, so they work only after a non-null window
 * has been bound and before release clears it.
 */
package com.nhn.android.music.view.component.moremenu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.nhn.android.music.R;
import com.nhn.android.music.like.LikeKeys;
import com.nhn.android.music.like.LikePresenter;
import com.nhn.android.music.like.data.LikeActionable;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.playback.PlaybackControl;
import com.nhn.android.music.playback.PlaybackListenerAdapter;
import com.nhn.android.music.playback.PlaybackState;
import com.nhn.android.music.playback.PlaybackStateBroadcaster;
import com.nhn.android.music.utils.AccessibilityDescriptions;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.utils.TrackUtils;
import com.nhn.android.music.utils.ViewUtils;

class MoreMenuController {
    private Context context;
    /**
     * Registered in the constructor and unregistered in release; without that call the listener
     * stays registered with the context.
     */
    private PlaybackStateBroadcaster playbackListener;

    MoreMenuViews views;
    LikeActionable target;
    /**
     * Shows and stores the like state for the target on the inflated layout.
     */
    private LikePresenter likeManager;

    MoreMenuController(Context context, Window window, LikeActionable target) {
        this.context = context;
        this.target = target;

        this.likeManager = new LikePresenter();
        this.playbackListener = new PlaybackStateBroadcaster();
        playbackListener.register(this.context, new PlaybackListenerAdapter(){
            @Override
            public void onPlaybackStateChanged(PlaybackState playbackState, int changedBits) {
                // views is null when no window was bound or after release, so late broadcasts are
                // ignored.
                if (views == null || MoreMenuController.this.target == null) return;

                if (MoreMenuController.this.target instanceof Track) {
                    // Highlighted only when playback is prepared and the current track has the
                    // same id as the target, not just the same track loaded.
                    boolean isPlaying = PlaybackControl.isPrepared() && TrackUtils.isSameId(PlaybackControl.getCurrentTrack(), (Track) MoreMenuController.this.target);
                    setTitleHighlight(isPlaying);
                    setSubtitleHighlight(isPlaying);
                }
            }
        });

        bindWindow(window);
    }

    private void bindWindow(Window window) {
        // A null window leaves views null, and any later setter would then dereference null.
        if (window == null) { return; }

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_more_menu_holder, null);
        window.setContentView(view);
        // The transparent background lets the layout draw its own shape; the window fills the
        // width and wraps its height.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.windowAnimations = R.style.PopupWindowSlideInFromBottom;

        // The close button and its container appear only while touch exploration is on; otherwise
        // they keep the layout's visibility.
        if (AccessibilityDescriptions.isTouchExplorationOn(context)) {
	        View closeButton = view.findViewById(R.id.more_menu_close);
	        if (closeButton != null) {
	        	closeButton.setVisibility(View.VISIBLE);
	        	((View) closeButton.getParent()).setVisibility(View.VISIBLE);
	        }
        }

        views = new MoreMenuViews(this, view);
        likeManager.bindView(view);
        // The like label is shown for the key built from the target right after binding.
        likeManager.updateLabel(LikeKeys.toKey(target));
    }

    /**
     * Highlighting switches between green and the main colour; the subtitle uses the 70% variants
     * of both.
     */
    final void setTitleHighlight(boolean highlight) {
        if (views.titleView != null) {
            views.titleView.setTextColor(ResourceUtils.getColor(highlight ? R.color.green_text : R.color.maintext));
        }
    }

    final void setSubtitleHighlight(boolean highlight) {
        if (views.subtitleView != null) {
            views.subtitleView.setTextColor(ResourceUtils.getColor(highlight ? R.color.green_text_opa70 : R.color.maintext_opa70));
        }
    }

    public void setTitle(String text, boolean isPlaying) {
        views.titleView.setText(text);
        setTitleHighlight(isPlaying);
    }

    public void setSubtitle(String text, boolean isPlaying) {
        views.subtitleView.setText(text);
        setSubtitleHighlight(isPlaying);
    }

    void setShareClickListener(View.OnClickListener l) {
        views.shareButton.setOnClickListener(l);
    }

    void setCloseClickListener(View.OnClickListener l) {
        views.closeButton.setOnClickListener(l);
    }

    /**
     * The flag's value is passed straight through as the like presenter's selected state.
     */
    void setLiked(boolean isShared) {
        if (isShared) {
            likeManager.setSelected(true);
        } else {
            likeManager.setSelected(false);
        }
    }

    /**
     * A true flag hides the share button; MoreMenuDialog passes its isClosed value here.
     */
    void setShareVisible(boolean isClose) {
        if (isClose) {
            views.shareButton.setVisibility(View.GONE);
        } else {
            views.shareButton.setVisibility(View.VISIBLE);
        }
        // The button's word sits with it in one container, which shows and hides with it.
        ViewUtils.setVisible((View) views.shareButton.getParent(), !isClose);
    }

    void setMenuAdapter(ListAdapter adapter, AdapterView.OnItemClickListener listener)  {
        views.listView.setAdapter(adapter);
        views.listView.setOnItemClickListener(listener);
    }

    /**
     * Each field is checked before it is released and then cleared, so a second call does nothing;
     * clearing views also silences the playback listener.
     */
    void release() {
        if (likeManager != null) {
            likeManager.release();
            likeManager = null;
        }
        if (playbackListener != null) {
            playbackListener.unregister();
            playbackListener = null;
        }
        context = null;
        views = null;
    }
}
