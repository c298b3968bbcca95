/*
 * Adds an optional like button to the platform MediaController, pinned to its top-end corner once
 * an anchor view is set. A tap checks the login, then sends a like for the current video id
 * through LikeManager and shows the returned like state on the button. Problems are reported to
 * the listener as string resources.
 */
package com.nhn.android.music.view.component;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.MediaController;

import com.nhn.android.music.R;
import com.nhn.android.music.controller.LogInHelper;
import com.nhn.android.music.like.LikeActionType;
import com.nhn.android.music.like.LikeInfoCallback;
import com.nhn.android.music.like.LikeKeys;
import com.nhn.android.music.like.LikeManager;
import com.nhn.android.music.like.data.LikeInfo;

/**
 * Media controls of the video player, with a like button for the video shown when the screen
 * asks for one. Liking needs a logged-in user; otherwise the screen is asked to show the login
 * message.
 */
public class CustomMediaController extends MediaController {

    /**
     * Fixed at construction; false means no like button is ever added.
     */
    private final boolean likeButtonEnabled;
    /**
     * Chooses the like type: MusicianLeague when set, VideoMV otherwise.
     */
    private final boolean musicianLeagueContent;
    private int videoId;
    private PlayerMessageListener listener;
    private ImageButton likeButton;

    public CustomMediaController(Context context, int videoId, boolean likeButtonEnabled,
                                 boolean musicianLeagueContent) {
        super(context);
        this.videoId = videoId;
        this.likeButtonEnabled = likeButtonEnabled;
        this.musicianLeagueContent = musicianLeagueContent;
    }

    public void setListener(PlayerMessageListener listener) {
        this.listener = listener;
    }

    /**
     * The like state is kept per video, so a new video starts unliked until it is liked.
     */
    public void setVideoId(int videoId) {
        this.videoId = videoId;
        if (likeButton != null) {
            likeButton.setSelected(false);
        }
    }

    @Override
    public void setAnchorView(View view) {
        super.setAnchorView(view);
        // setAnchorView can run more than once; this check keeps a single button.
        if (!likeButtonEnabled || likeButton != null) {
            return;
        }
        likeButton = new ImageButton(getContext());
        likeButton.setImageResource(R.drawable.btn_video_like);
        // Color 0 is fully transparent, leaving only the icon.
        likeButton.setBackgroundColor(0);
        likeButton.setOnClickListener(v -> onLikeClicked());
        addView(likeButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    private void onLikeClicked() {
        // Without a login nothing is sent; the listener, if set, shows the login message.
        if (!LogInHelper.getInstance().isLoggedIn()) {
            if (listener != null) {
                listener.showMessage(R.string.msg_login_require);
            }
            return;
        }
        LikeActionType type = musicianLeagueContent ? LikeActionType.MusicianLeague : LikeActionType.VideoMV;
        LikeManager.getInstance().like(getContext(), LikeKeys.makeKey(type, videoId), new LikeInfoCallback() {
            @Override
            public void onSuccess(LikeInfo info) {
                // The selected state follows the returned info, so the button shows liked or not
                // as that info reports.
                if (info != null && likeButton != null) {
                    likeButton.setSelected(info.isLikeItContentsYn());
                }
            }

            @Override
            public void onFailure() {
                if (listener != null) {
                    listener.showMessage(R.string.network_not_connect);
                }
            }
        }, type, true);
    }
}
