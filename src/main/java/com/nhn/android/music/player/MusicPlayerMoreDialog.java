/*
 * A bottom-anchored menu dialog for one playlist item. It shows the track title and artist, a
 * share button, a close button when touch exploration is on, and a list of menu entries from
 * MoreDialogState. While it is open it listens to playback broadcasts and colors the title and
 * artist green when this item's track is the one loaded in the player. The title and artist widths
 * are balanced within the screen width less fixed margins. onCreate needs a non-null data source,
 * and dismiss unregisters the playback listener.
 */
package com.nhn.android.music.player;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nhn.android.music.BusProvider;
import com.nhn.android.music.R;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.playback.PlaybackControl;
import com.nhn.android.music.playback.PlaybackListener;
import com.nhn.android.music.playback.PlaybackState;
import com.nhn.android.music.playback.PlaybackStateBroadcaster;
import com.nhn.android.music.utils.AccessibilityDescriptions;
import com.nhn.android.music.utils.DisplayUtils;
import com.nhn.android.music.utils.ViewClickHelper;
import com.nhn.android.music.utils.ViewUtils;
import com.nhn.android.music.utils.WidthBalancer;
import com.nhn.android.music.utils.TrackUtils;

public class MusicPlayerMoreDialog extends AppCompatDialog {

    /**
     * Set by the public constructor after the themed constructor has run; a null value makes
     * onCreate dismiss the dialog.
     */
    MoreDialogState dataSource;

    private RelativeLayout contentsLayout;

    private PlaybackStateBroadcaster playbackObserver;

    private WidthBalancer textLimiter;

    private TextView titleView;

    private TextView artistView;

    private ImageView shareImage;

    private ImageView closeImage;

    public MusicPlayerMoreDialog(final Context context, final MoreDialogState dataSource) {
        this(context, R.style.MusicPlayerMoreDialogTheme);
        this.dataSource = dataSource;
    }

    private MusicPlayerMoreDialog(final Context context, final int theme) {
        super(context, theme);
        // A touch outside the dialog closes it.
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (dataSource == null) {
            dismiss();
            return;
        }

        Window window = getWindow();

        if (window != null) {
            // Must come before setContentView, since a window feature cannot be requested once
            // content is set.
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }

        setContentView(R.layout.new_music_player_menu);

        playbackObserver = new PlaybackStateBroadcaster();
        // Only playback state changes do anything, and only while the dialog is showing; the other
        // callbacks are empty.
        playbackObserver.register(getContext(), new PlaybackListener() {
            @Override
            public void onSelectedTrackDataChanged() {

            }

            @Override
            public void onPlaybackStateChanged(PlaybackState newState, int errorType) {
                if (isShowing()) {
                    updateTextColors();
                }
            }

            @Override
            public void onServiceInitialized() {

            }

            @Override
            public void onServiceDestroyed() {

            }
        });

        contentsLayout = (RelativeLayout) findViewById(R.id.player_more_menu_contents);
        titleView = (TextView) findViewById(R.id.player_more_menu_title);
        artistView = (TextView) findViewById(R.id.player_more_menu_art);
        shareImage = (ImageView) findViewById(R.id.player_more_menu_share_img);
        closeImage = (ImageView) findViewById(R.id.player_more_menu_close);

        RecyclerView listView = (RecyclerView) findViewById(R.id.music_player_menu_list);

        if (listView != null) {
            listView.setLayoutManager(new LinearLayoutManager(getContext()));
            // The menu list shows the data source's menuItems for its playlist item.
            listView.setAdapter(new MoreMenuAdapter(dataSource.menuItems, dataSource.getPlayListItem()));
        }

        // Its base width starts at 0; applyDialogWidth, run inside bindContent, sets it before
        // limitTextWidths reads it, so the limiter must exist before bindContent.
        textLimiter = new WidthBalancer(0, 0.6F, 0.4F);

        bindContent();
    }

    private void bindContent() {
        Window dialogWindow = getWindow();
        if (dialogWindow == null) {
            return;
        }
        WindowManager.LayoutParams configParams = dialogWindow.getAttributes();
        // Anchors the window to the bottom with a slide-in animation and stretches it to the full
        // screen width.
        configParams.gravity = Gravity.BOTTOM;
        configParams.windowAnimations = R.style.PopupWindowSlideInFromBottom;
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        applyDialogWidth(contentsLayout.getContext());

        Track track = dataSource.getPlayListItem().getTrack();

        // The share button and its container appear only for streamable tracks.
        ViewUtils.setVisible(shareImage, TrackUtils.isStreamable(track));
        // Each button's word sits with it in one container, which shows and hides with it.
        ViewUtils.setVisible((View) shareImage.getParent(), TrackUtils.isStreamable(track));

        if (AccessibilityDescriptions.isTouchExplorationOn(getContext())) {
            // The close button and its container are forced visible only under touch exploration;
            // otherwise they keep the layout's visibility.
            ViewUtils.setVisible(closeImage, true);
            ViewUtils.setVisible((View) closeImage.getParent(), true);
        }

        ViewClickHelper.setClickListener(shareImage, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Share does not close the dialog. It posts the item on the app bus for
                // subscribers such as the player fragments.
                BusProvider.getInstance().post(new PlayListItemHolder(dataSource.getPlayListItem()));
            }
        });

        ViewClickHelper.setClickListener(closeImage, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Measures with the views' paints directly, so it does not depend on the text set just
        // after it.
        limitTextWidths(track);

        titleView.setText(track.getTrackTitle());
        artistView.setText(track.getArtistsName());

        updateTextColors();
    }

    final void updateTextColors() {
        Track trackOfItem = dataSource.getPlayListItem().getTrack();

        // Both conditions are needed: the player must be prepared and its current track must have
        // the same id as this item's track.
        boolean isSamePlayingTrack = PlaybackControl.isPrepared()
                && TrackUtils.isSameId(PlaybackControl.getCurrentTrack(), trackOfItem);

        if (isSamePlayingTrack) {
            titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.green_text));
            artistView.setTextColor(ContextCompat.getColor(getContext(), R.color.green_text_opa70));
        } else {
            titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.maintext));
            artistView.setTextColor(ContextCompat.getColor(getContext(), R.color.maintext_opa70));
        }
    }

    private void applyDialogWidth(Context context) {
        // Screen width less the right, left and title margin dimensions. For example, 1080 px less
        // 40, 40 and 20 px gives 980.
        int width = DisplayUtils.getScreenWidth(context)
                - (context.getResources().getDimensionPixelSize(R.dimen.player_more_menu_dialog_right_holder)
                + context.getResources().getDimensionPixelSize(R.dimen.player_more_menu_dialog_left_holder)
                + context.getResources().getDimensionPixelSize(R.dimen.player_more_menu_dialog_title_margin));

        if (textLimiter != null) {
            textLimiter.setBaseWidth(width);
        }
    }

    private void limitTextWidths(Track track) {
        TextPaint titlePaint = titleView.getPaint();
        TextPaint subtitlePaint = artistView.getPaint();

        float titleMeasuredWidth = titlePaint.measureText(track.getTrackTitle());
        float subtitleMeasuredWidth = subtitlePaint.measureText(track.getArtistsName());

        textLimiter.setFirstMeasuredRatio(titleMeasuredWidth);
        textLimiter.setSecondMeasuredRatio(subtitleMeasuredWidth);

        // New max widths are applied only when balanceWidths returns true; otherwise both views
        // keep their current limits.
        if (textLimiter.balanceWidths()) {
            titleView.setMaxWidth(textLimiter.getFirstMaxWidth());
            artistView.setMaxWidth(textLimiter.getSecondMaxWidth());
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Null when onCreate returned early, before the listener was registered.
        if (playbackObserver != null) {
            playbackObserver.unregister();
        }
    }

    /**
     * Menu entries, each holding the string resource for its label.
     */
    enum MoreMenuItem {
        ALBUM(R.string.subtitle_player_menu_album_info),
        ARTIST(R.string.subtitle_player_menu_artist_info),
        TRACK_INFO(R.string.subtitle_player_menu_track_info),
        MV(R.string.subtitle_player_menu_music_video),
        RADIO(R.string.subtitle_player_menu_radio_info),
        DOWNLOAD(R.string.subtitle_player_menu_download),
        JAMM(R.string.subtitle_player_menu_jamm),
        REMOVE_PLAYLIST(R.string.subtitle_player_menu_music_delete);

        int stringResId;

        MoreMenuItem(@StringRes int stringResId) {
            this.stringResId = stringResId;
        }
    }
}
