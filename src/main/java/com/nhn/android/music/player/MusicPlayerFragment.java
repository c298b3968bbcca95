/*
 * Drives the full-screen music player: a horizontally swipeable album pager over the pending
 * playable playlist, a seek bar, a volume panel, transport and mode buttons, and a child panel
 * (album, lyrics, tag attach or empty) swapped into a holder by screen mode. Playback, playlist,
 * headset, lyrics and Otto bus events arrive as callbacks that refresh the views, while taps and
 * swipes go out through PlaybackControl and PlayListManager. Registrations come in pairs: playlist
 * and queue observers, the lyrics receiver and the download listener span onCreate to onDestroy,
 * and the playback service, headset monitor and bus span onStart to onStop. View fields are usable
 * only between onCreateView and onDestroyView.
 */
package com.nhn.android.music.player;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.graphics.Palette;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nhn.android.music.BusProvider;
import com.nhn.android.music.CommonContentFragment;
import com.nhn.android.music.PlayerView;
import com.nhn.android.music.PlaylistChangeListener;
import com.nhn.android.music.PlaylistChangeObserver;
import com.nhn.android.music.R;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.callback.DownloadStateListener;
import com.nhn.android.music.controller.LogInHelper;
import com.nhn.android.music.controller.RequestListenerRegistry;
import com.nhn.android.music.glide.MusicGlide;
import com.nhn.android.music.glide.imageloader.ImageSourceInfo;
import com.nhn.android.music.glide.transform.PaletteBitmap;
import com.nhn.android.music.league.MusicianLeagueTrack;
import com.nhn.android.music.like.LikeKeys;
import com.nhn.android.music.like.LikePresenter;
import com.nhn.android.music.like.LikeViewController;
import com.nhn.android.music.like.data.LikeInfo;
import com.nhn.android.music.model.entry.Album;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.mymusic.cart.CartManager;
import com.nhn.android.music.mymusic.myalbum.MyAlbumChoiceListActivity;
import com.nhn.android.music.mymusic.myalbum.MyAlbumIntentHelper;
import com.nhn.android.music.playback.PlaybackState;
import com.nhn.android.music.playback.PlaybackService;
import com.nhn.android.music.playback.PlaybackControl;
import com.nhn.android.music.playback.PlaybackRequestHandler;
import com.nhn.android.music.playback.PlaybackStateBroadcaster;
import com.nhn.android.music.playback.ProgressCalculator;
import com.nhn.android.music.playback.ChoiceListener;
import com.nhn.android.music.playback.KeyEventConsumer;
import com.nhn.android.music.playback.ReceiverUtils;
import com.nhn.android.music.playback.config.PlaybackConfig;
import com.nhn.android.music.player.IMusicPlayerScreenPanel.ScreenMode;
import com.nhn.android.music.player.eq.EqualizerLauncher;
import com.nhn.android.music.playlist.PlayListItem;
import com.nhn.android.music.playlist.PlayListManager;
import com.nhn.android.music.popup.BottomNotificationHelper;
import com.nhn.android.music.popup.PopupDialogHelper;
import com.nhn.android.music.request.MusicContentRequest;
import com.nhn.android.music.sns.ShareDialog;
import com.nhn.android.music.sns.SnsMessageBuilder;
import com.nhn.android.music.sns.SnsMessageType;
import com.nhn.android.music.utils.AccessibilityDescriptions;
import com.nhn.android.music.utils.AdjustPaddingLayoutInflater;
import com.nhn.android.music.utils.DownloadHelper;
import com.nhn.android.music.utils.HeadsetMonitor;
import com.nhn.android.music.utils.HeadsetStateListener;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.utils.RadioUtils;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.utils.TrackSourceLabel;
import com.nhn.android.music.utils.TrackUtils;
import com.nhn.android.music.utils.ViewClickHelper;
import com.nhn.android.music.utils.activity.ActivityUtils;
import com.nhn.android.music.utils.cache.PaletteCacheHelper;
import com.nhn.android.music.utils.imagekey.StringImageKey;
import com.nhn.android.music.utils.intent.IntentHelper;
import com.nhn.android.music.view.component.MusicPlayerSeekBar;
import com.nhn.android.music.view.component.MusicPlayerSeekBar.SeekBarUiMode;
import com.nhn.android.music.view.component.MusicPlayerVolumeLayout;
import com.nhn.android.music.view.component.PlaybackStateButton;
import com.nhn.android.music.view.component.TitleView;
import com.nhn.android.music.view.component.DialogFactory;
import com.nhn.android.music.view.component.TitleViewHelper;
import com.nhn.android.music.view.component.moremenu.AlbumArtistNavigator;
import com.nhn.android.music.view.component.ratio.RatioViewPager;
import com.nhn.android.music.view.listener.BackKeyHandler;

import java.util.EnumMap;
import java.util.Map;
import java.util.Set;

public class MusicPlayerFragment extends CommonContentFragment implements ViewPager.OnPageChangeListener,
        com.nhn.android.music.playback.PlaybackListener, ChoiceListener, PlaylistChangeListener, BackKeyHandler {

    private static final String TAG = "MusicPlayerFragment";

    @BindView(R.id.music_album_pager)
    RatioViewPager mPager;

    @BindView(R.id.album_screen_header_panel)
    View mAlbumHeaderPanel;

    @BindView(R.id.player_seek_bar_panel)
    MusicPlayerSeekBar mSeekBarPanel;

    @BindView(R.id.current_playing_source_text)
    TextView mSourceTypeLabel;

    @BindView(R.id.repeat_btn)
    ImageView mRepeatBtn;

    @BindView(R.id.shuffle_btn)
    ImageView mShuffleBtn;

    @BindView(R.id.eq_btn)
    ImageView mEqualizerBtn;

    @BindView(R.id.volume_btn)
    ImageView mVolumeBtn;

    @BindView(R.id.mylist_add_btn)
    ImageButton mMyListAddBtn;

    @BindView(R.id.player_volume_panel)
    MusicPlayerVolumeLayout mVolumePanel;

    @BindView(R.id.music_title)
    TextView mSongTitleView;

    @BindView(R.id.artist_name)
    TextView mArtistView;

    @BindView(R.id.player_btn_prev)
    ImageButton mPrevTrackBtn;

    @BindView(R.id.player_btn_next)
    ImageButton mNextTrackBtn;

    @BindView(R.id.player_btn_play)
    PlaybackStateButton mPlaybackStateBtn;

    @BindView(R.id.mode_controller_layout)
    View mModeControllerLayout;

    @BindView(R.id.album_screen_bottom_panel)
    View mAlbumBottomPanel;

    @BindView(R.id.screen_title_holder)
    View mScreenTitleHolder;

    /**
     * Host activity cast in onAttach and cleared in onDetach; every use is null-checked because
     * callbacks can arrive while the fragment is detached.
     */
    private PlayerView activityListener;
    private PlaylistChangeObserver playlistObserver = new PlaylistChangeObserver();
    private PlaybackStateBroadcaster queueManager = new PlaybackStateBroadcaster();

    /**
     * Pager position of the page last selected or read from the pager, not a playlist index; it is
     * compared with findPlayingIndex to decide whether the pager has to move.
     */
    private int currentIndex;
    /**
     * True only between refreshAll (run from onResume) and onPause, so page selections that happen
     * while the screen is not resumed never change the playing track.
     */
    private boolean readyUserSwipePage;
    private int scrollState;
    /**
     * Set when the pager enters the dragging state and cleared at idle or once a selection is
     * handled, so only finger swipes, not programmatic setCurrentItem calls, trigger playback
     * changes in onPageSelected.
     */
    private boolean isDraggingPage;
    /**
     * Used both to request next or previous tracks and as a handler for the delayed play after a
     * swipe, whose pending messages are cleared before each new post.
     */
    private PlaybackRequestHandler trackNavigator = new PlaybackRequestHandler();

    /**
     * Page realignment deferred while the pager is scrolling; onPageScrollStateChanged posts it at
     * idle and the handler below resets it to null after it runs.
     */
    Runnable pendingPageRunnable;

    private AlbumPagerAdapter pagerAdapter;
    private ValueAnimator backgroundAnimator;

    /**
     * One panel per screen mode, filled once by initScreenPanels; the entry for the current
     * screenMode receives playback, track and mode notifications.
     */
    private Map<ScreenMode, IMusicPlayerScreenPanel> screenPanels = new EnumMap<>(ScreenMode.class);
    private ScreenMode screenMode = ScreenMode.UNDEFINED;

    /**
     * Starts as the empty unbinder so onDestroyView can call unbind even if no view was ever
     * bound.
     */
    private Unbinder unbinder = Unbinder.EMPTY;

    private MusicPlayerLayout playerLayout;
    private TitleViewHelper titleView;
    /**
     * True while the user holds the seek bar thumb; updateProgressInternal returns early then so
     * playback updates do not move the thumb under the finger.
     */
    boolean seeking;
    private MusicPlayerMoreDialogFragment moreDialog;

    /**
     * Playback state seen by the previous updateControls pass; a completion that directly follows
     * STARTED leaves the play button as it is.
     */
    private PlaybackState lastPlaybackState;
    private LikeViewController likeController;
    /**
     * Id of the track whose position updates are shown: set by a page selection or by
     * onSelectedTrackDataChanged, and compared against the playing track in
     * onPlaybackPositionChanged.
     */
    private String selectedTrackId;
    /**
     * Id of the playing track when panels were last told playback started; onPlaylistTrackAdded
     * fires onPlaybackStarted only when this changes.
     */
    private String currentTrackId;

    /**
     * Download listener added in onCreate and removed in onDestroy; only a removal that carries a
     * download track refreshes the title, artist and button states, the other events are ignored.
     */
    private DownloadStateListener playbackListener = new DownloadStateListener() {
        @Override
        public void onDownloadFailed(MusicContentRequest request) {
            // do nothing
        }

        @Override
        public void onDownloadStarted(MusicContentRequest request) {
            // do nothing
        }

        @Override
        public void onDownloadUpdated(MusicContentRequest request) {
            // do nothing
        }

        @Override
        public void onDownloadRemoved(MusicContentRequest request) {
            if (request == null) {
                return;
            }
            if (request.downloadTrack == null) {
                return;
            }

            refreshTrackInfo();
        }
    };

    /**
     * Single listener handed to every screen panel; it routes panel buttons to the same methods
     * the fragment's own buttons use, so both paths behave alike.
     */
    private ScreenPanelListener screenPanelListener = new ScreenPanelListener() {
        @Override
        public void onPlayPauseClicked() {
            togglePlayPause();
        }

        @Override
        public void onNextClicked() {
            playNext();
        }

        @Override
        public void onPrevClicked() {
            playPrevious();
        }

        @Override
        public void onShuffleClicked() {
            toggleShuffle();
        }

        @Override
        public void onRepeatClicked() {
            toggleRepeat();
        }

        @Override
        public void onScreenModeRequested(ScreenMode mode) {
            setScreenMode(mode);
        }

        // Tints the player background from the album art: a missing track or an empty palette URL
        // resets the background, a cached swatch animates at once, and otherwise the image is
        // loaded to extract one.
        @Override
        public void onAlbumArtChanged(Track track) {
            if (track == null) {
                animateBackground(-1);
                return;
            }
            // Two URLs are read: the palette variant is loaded and used as the cache key, while
            // the plain album URL serves as the Glide signature.
            String albumImageUrl = track.getAlbumImageUrl();
            String paletteImageUrl = track.getAlbumImageUrl(true);
            if (TextUtils.isEmpty(paletteImageUrl)) {
                animateBackground(-1);
                return;
            }

            // Use the cached palette color if present, otherwise load the image to extract it
            StringImageKey imageKey = new StringImageKey(paletteImageUrl);
            Palette.Swatch swatch = PaletteCacheHelper.getSwatch(imageKey);
            if (swatch != null) {
                animateBackground(swatch.getRgb());
                return;
            }

            // The load runs on the application context, so the result can arrive after the view is
            // destroyed; animateBackground returns early when playerLayout is null.
            ImageSourceInfo imageModel = ImageSourceInfo.create(paletteImageUrl);
            MusicGlide.with(ResourceUtils.getAppContext())
                    .as(PaletteBitmap.class)
                    .albumOptions(imageKey)
                    .load(imageModel)
                    .signature(new com.bumptech.glide.signature.ObjectKey(albumImageUrl))
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                    .into(new com.bumptech.glide.request.target.SimpleTarget<PaletteBitmap>() {
                        @Override
                        public void onResourceReady(@NonNull PaletteBitmap resource,
                                com.bumptech.glide.request.transition.Transition<? super PaletteBitmap> transition) {
                            // A bitmap without a swatch leaves the background unchanged rather
                            // than resetting it.
                            if (resource.swatch != null) {
                                animateBackground(resource.swatch.getRgb());
                            }
                        }
                    });
        }
    };

    /**
     * Panels are created in the constructor so onAttach, which runs before onCreate, already has
     * panels to hand the listener to.
     */
    public MusicPlayerFragment() {
        super();
        initScreenPanels();
    }

    private void updateVolumeState(boolean connected) {
        updateVolumePanel();
    }

    private void clearScreenPanels() {
        screenPanels.clear();
    }

    /**
     * Gives every panel in the map the shared screenPanelListener; detachPanels undoes it in
     * onDetach.
     */
    private void setPanelListeners() {
        Set<Map.Entry<ScreenMode, IMusicPlayerScreenPanel>> entries = screenPanels.entrySet();

        for (Map.Entry<ScreenMode, IMusicPlayerScreenPanel> entry : entries) {
            entry.getValue().setListener(screenPanelListener);
        }
    }

    private void detachPanels() {
        Set<Map.Entry<ScreenMode, IMusicPlayerScreenPanel>> entries = screenPanels.entrySet();
        for (Map.Entry<ScreenMode, IMusicPlayerScreenPanel> entry : entries) {
            entry.getValue().clearListener();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement PlayerView; any other host makes this cast throw
        // ClassCastException.
        activityListener = (PlayerView) context;
        setPanelListeners();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Repeated here after the constructor; initScreenPanels returns early when the map is
        // already filled, so panels are not duplicated.
        initScreenPanels();

        // Like presenter whose permission check always logs the click, then refuses when the base
        // check refuses, when nothing is current in the playlist, or when the current track is
        // local or Ndrive.
        likeController = new LikePresenter() {
            @Override
            protected boolean checkLikeAllowed(LikeInfo likeInfo, boolean isLiked) {
                // The like click is logged even when the like is not allowed.
                boolean likeChanged = super.checkLikeAllowed(likeInfo, isLiked);
                NClickSender.getInstance().requestClick("ply.like");
                if (!likeChanged) {
                    return false;
                }
                PlayListItem currentPlayListItem = PlayListManager.getCurrentPlayListItem();
                if (currentPlayListItem == null) {
                    return false;
                }
                // Local and Ndrive tracks cannot be liked.
                return !TrackUtils.isLocalOrNdrive(currentPlayListItem.getTrack());
            }
        };

        // These three registrations and the download listener below are undone in onDestroy;
        // registering here rather than in onStart keeps playlist updates arriving while the
        // fragment is stopped.
        queueManager.register(getActivity(), this);
        playlistObserver.register(getActivity(), this);
        getActivity().registerReceiver(lyricsReceiver,
                new IntentFilter("com.nhn.android.music.intent.action.LYRICS_CHANGED"));

        RequestListenerRegistry.getInstance().addListener(false, playbackListener);
    }

    private BroadcastReceiver lyricsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onLyricsChanged();
        }
    };

    @SuppressLint("InlinedApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflates through a wrapper that adjusts padding, here with 0, and binds ButterKnife
        // views; all @BindView fields are valid only from here until onDestroyView.
        LayoutInflater wrapped = AdjustPaddingLayoutInflater.wrapWithPadding(inflater, 0);
        playerLayout = (MusicPlayerLayout) wrapped.inflate(R.layout.new_music_player_fgmt, container, false);
        unbinder = ButterKnife.bind(this, playerLayout);

        playerLayout.setOnGestureListener(this::handleGesture);

        titleView = TitleViewHelper.ofFragment(this).bindTitleView(playerLayout, R.id.layout_titleview);
        titleView.setClickListener(this::onTitleItemClicked);
        View backButtonView = titleView.getItemView(TitleView.ItemType.BACK);
        View playListButtonView = titleView.getItemView(TitleView.ItemType.PLAYLIST);

        AccessibilityDescriptions.setTraversalBefore(backButtonView, R.id.titlebar_icon_playlist);
        // Sets accessibility traversal so the playlist button comes before the song title or the
        // photo button, depending on updateScreenName, which returns false here, giving the photo
        // button.
        AccessibilityDescriptions.setTraversalBefore(playListButtonView, updateScreenName() ? R.id.music_title : R.id.photo_btn);
        mSeekBarPanel.setOnSeekBarChangeListener(seekBarListener);

        // One offscreen page on each side; a negative margin of one pixel less than the dimension
        // lets neighbouring album pages overlap, for example a 24 px dimension gives a margin of
        // -23 px.
        mPager.setOffscreenPageLimit(1);
        mPager.setPageMargin(ResourceUtils.getAppDimensionPixelSize(R.dimen.player_item_page_margin) * -1 + 1);
        mPager.setPageTransformer(false, MusicPlayerFragment::applyPageTransform);

        mPager.addOnPageChangeListener(this);
        // createAdapter is a protected hook, so a subclass can supply a different pager adapter.
        pagerAdapter = createAdapter(mPager);
        mPager.setAdapter(pagerAdapter);
        updateSourceLabel();

        mPlaybackStateBtn.setOnClickListener(clickListener);
        mPrevTrackBtn.setOnClickListener(clickListener);
        mNextTrackBtn.setOnClickListener(clickListener);
        updateRepeatButton();
        updateShuffleButton();
        updateEqualizerButton();
        updateVolumeButton();
        // Volume slider changes are ignored when the max volume is zero or less; otherwise the
        // progress is scaled against the max volume, applied, and the mute-state button refreshed.
        mVolumePanel.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {
                int maxVolume = PlaybackControl.getMaxVolume();
                if (maxVolume <= 0) {
                    return;
                }
                NClickSender.getInstance().requestClick("ply.vol");
                PlaybackControl.setVolume(ProgressCalculator.fromPermille(progress, maxVolume));
                updateVolumeButton();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // screenMode starts UNDEFINED, so this first call always passes the same-mode check and
        // shows either the empty panel or the album panel.
        setScreenMode(PlayListManager.getItemCount() == 0 ? ScreenMode.EMPTY : ScreenMode.ALBUM);

        likeController.bindView(playerLayout);

        return playerLayout;
    }

    /**
     * Gestures from the player layout are consumed only in album mode and only while a host is
     * attached; then the host is put into its loading state.
     */
    private boolean handleGesture() {
        if (screenMode != ScreenMode.ALBUM) {
            return false;
        }
        if (activityListener != null) {
            activityListener.setLoading(true);
            return true;
        }
        return false;
    }

    /**
     * Back switches the host to loading and playlist asks it to refresh; both report the click as
     * handled, and other item types fall through as unhandled.
     */
    private boolean onTitleItemClicked(TitleView.ItemType itemType) {
        switch (itemType) {
            case BACK:
                if (activityListener != null) {
                    activityListener.setLoading(true);
                }
                return true;
            case PLAYLIST:
                if (activityListener != null) {
                    activityListener.refresh();
                }
                return true;
        }
        return false;
    }

    /**
     * Fades the lyrics and photo buttons of each album page by distance from the centre; pages
     * beyond one page to the right are skipped.
     */
    private static void applyPageTransform(View view, float position) {
        if (position > 1.f) {
            return;
        }

        // The two button lookups are cached in the page view's tag so findViewById runs once per
        // page view, not on every scroll frame.
        AlbumViewHolder holder = (AlbumViewHolder) view.getTag();
        if (holder == null) {
            holder = new AlbumViewHolder();
            holder.lyricsButton = view.findViewById(R.id.lyrics_btn);
            holder.photoButton = view.findViewById(R.id.photo_btn);
            view.setTag(holder);
        }

        // Alpha falls three times faster than the page moves: position 0 gives 1, position 0.2
        // gives 0.4, and at one third of a page or more in either direction it reaches 0.
        float alpha = Math.max(1.f - Math.abs(position * 3), 0.f);
        if (holder.lyricsButton != null) {
            ViewCompat.setAlpha(holder.lyricsButton, alpha);
        }

        if (holder.photoButton != null) {
            ViewCompat.setAlpha(holder.photoButton, alpha);
        }
    }

    protected AlbumPagerAdapter createAdapter(ViewPager pager) {
        return new AlbumPagerAdapter(this, false);
    }

    /**
     * Playback, headset and bus listeners live from onStart to onStop, so Otto events such as
     * more-menu clicks are only handled while the fragment is started.
     */
    @Override
    public void onStart() {
        super.onStart();
        PlaybackService.getInstance().addListener(this);
        HeadsetMonitor.getInstance().addListener(volumeListener);
        BusProvider.getBus().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshAll();
    }

    /**
     * Stops swipes from changing the track until refreshAll enables them again on the next resume.
     */
    @Override
    public void onPause() {
        super.onPause();
        readyUserSwipePage = false;
    }

    @Override
    public void onStop() {
        PlaybackService.getInstance().removeListener(this);
        HeadsetMonitor.getInstance().removeListener(volumeListener);
        BusProvider.getBus().unregister(this);
        // The more dialog is dismissed before stopping so it does not outlive the visible player.
        dismissMoreDialog();
        super.onStop();
    }

    /**
     * Uses dismissAllowingStateLoss because onStop can run after state has been saved; any
     * exception is logged and swallowed.
     */
    private void dismissMoreDialog() {
        try {
            if (getFragmentManager() == null) {
                return;
            }
            if (moreDialog != null) {
                moreDialog.dismissAllowingStateLoss();
            }
        } catch (Exception e) {
            Logger2.error(TAG, e.getLocalizedMessage());
        }
    }

    /**
     * Releases the adapter, unhooks the seek bar and pager listeners, unbinds views and nulls
     * playerLayout, which the background animator and Glide callback check before touching the
     * view.
     */
    @Override
    public void onDestroyView() {
        if (pagerAdapter != null) {
            pagerAdapter.release();
        }

        if (mSeekBarPanel != null) {
            mSeekBarPanel.setOnSeekBarChangeListener(null);
        }

        if (mPager != null) {
            mPager.removeOnPageChangeListener(this);
        }
        unbinder.unbind();
        playerLayout = null;

        super.onDestroyView();
    }

    /**
     * Undoes the registrations made in onCreate and empties the panel map, so a later onCreate
     * builds fresh panels.
     */
    @Override
    public void onDestroy() {

        clearScreenPanels();

        if (queueManager != null) {
            queueManager.unregister();
        }
        if (playlistObserver != null) {
            playlistObserver.unregister();
        }
        ReceiverUtils.unregisterReceivers(getActivity(), lyricsReceiver);
        RequestListenerRegistry.getInstance().removeListener(playbackListener);

        super.onDestroy();
    }

    /**
     * Clears the panel listeners set in onAttach and drops the activity reference.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        detachPanels();
        activityListener = null;
    }

    /**
     * Idempotent: the early return on a non-empty map lets both the constructor and onCreate call
     * it.
     */
    private void initScreenPanels() {

        if (!screenPanels.isEmpty()) {
            return;
        }

        screenPanels.put(ScreenMode.ALBUM, new AlbumScreenFragment());
        screenPanels.put(ScreenMode.LYRICS, new LyricsScreenFragment());
        screenPanels.put(ScreenMode.ATTACH_TAG, new AttachTagScreenFragment());
        screenPanels.put(ScreenMode.EMPTY, new EmptyScreenFragment());
    }

    private void updateSeekBar(SeekBarUiMode mode) {
        mSeekBarPanel.refreshPlayback();
        mSeekBarPanel.setProgressTime(PlaybackControl.getProgress());
        mSeekBarPanel.setDurationTime(PlaybackControl.getDuration());
        updateSeekBarEnabled();
    }

    private HeadsetStateListener volumeListener = this::updateVolumeState;

    /**
     * A user drag only previews the time under the thumb; the real seek happens once, on release,
     * and the seeking flag blocks playback progress updates meanwhile.
     */
    private final SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                long pos = ProgressCalculator.fromPermille(progress, PlaybackControl.getDuration());
                mSeekBarPanel.setProgressTime((int) pos);
                mSeekBarPanel.setDurationTime(PlaybackControl.getDuration());
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            seeking = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            seeking = false;
            // The release position is scaled from the bar's progress against the current duration
            // before seeking.
            PlaybackControl.seekTo(ProgressCalculator.fromPermille(seekBar.getProgress(), PlaybackControl.getDuration()));
        }
    };

    /**
     * On key down, volume keys are always consumed: remote players change volume through
     * PlaybackControl, local playback shows the volume panel and syncs it to the current volume.
     * Other keys and all key-up events return the base class result.
     */
    @Override
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        boolean handled = super.handleKeyEvent(keyCode, event);

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_VOLUME_DOWN: {
                    if (KeyEventConsumer.isRemotePlayer()) {
                        PlaybackControl.decreaseVolume();
                    }

                    if (!KeyEventConsumer.isRemotePlayer()) {
                        adjustVolume();
                    }
                }
                return true;
                case KeyEvent.KEYCODE_VOLUME_UP: {
                    if (KeyEventConsumer.isRemotePlayer()) {
                        PlaybackControl.increaseVolume();
                    }

                    if (!KeyEventConsumer.isRemotePlayer()) {
                        adjustVolume();
                    }
                }
                return true;
            }
        }

        return handled;
    }


    /**
     * Otto subscriber: the more dialog is dismissed before the share dialog opens so the two do
     * not stack.
     */
    @com.squareup.otto.Subscribe
    public void onMoreMenuShareIconClicked(PlayListItemHolder playListItemHolder) {
        MusicPlayerMoreDialogFragment.dismissByTag(MusicPlayerMoreDialogFragment.TAG, getChildFragmentManager());
        shareTrack(playListItemHolder.getPlayListItem().getTrack());
        NClickSender.getInstance().requestClick("ply.share");
    }

    /**
     * Otto subscriber for more-menu picks; the dialog is always dismissed first, and an event
     * without a playlist item does nothing else.
     */
    @com.squareup.otto.Subscribe
    public void onMoreMenuItemClicked(MoreMenuEvent moreMenuEvent) {
        MusicPlayerMoreDialogFragment.dismissByTag(MusicPlayerMoreDialogFragment.TAG, getChildFragmentManager());
        PlayListItem playListItem = moreMenuEvent.getPlayListItem();
        if (playListItem == null) {
            return;
        }

        switch (moreMenuEvent.getMenuItem()) {
            case TRACK_INFO:
                AlbumArtistNavigator.openTrackInfo(getActivity(), playListItem.getTrack());
                break;
            case JAMM:
                setScreenMode(ScreenMode.ATTACH_TAG);
                break;
            case REMOVE_PLAYLIST:
                confirmRemove(playListItem);
                NClickSender.getInstance().requestClick("ply.plistdel");
                break;
            case DOWNLOAD:
                // Downloads need a logged-in user; otherwise a login prompt is shown and nothing
                // is downloaded or logged.
                if (!LogInHelper.getInstance().isLoggedIn()) {
                    PopupDialogHelper.showDialog(R.string.msg_login_require);
                    break;
                }
                downloadTrack(playListItem.getTrack());
                NClickSender.getInstance().requestClick("ply.save");
                break;
            case ALBUM:
                openAlbum(playListItem.getTrack());
                NClickSender.getInstance().requestClick("ply.album");
                break;
            case ARTIST:
                openArtist(playListItem.getTrack());
                NClickSender.getInstance().requestClick("ply.artist");
                break;
            case MV:
                AlbumArtistNavigator.openMusicVideo(getActivity(), playListItem.getTrack());
                break;
            case RADIO:
                openRadio(playListItem.getTrack());
                NClickSender.getInstance().requestClick("ply.sim");
                break;
        }
    }

    /**
     * Full resync run on every resume. The adapter is rebuilt first because both the pager's
     * current item and findPlayingIndex depend on it; the current item is read before
     * syncPagerPosition so the comparison there is against the rebuilt pager.
     */
    private void refreshAll() {
        updatePagerAdapter();

        currentIndex = mPager.getCurrentItem();
        refreshTrackInfo();

        syncPagerPosition();
        // Swipe handling is enabled only after the pager has been moved to the playing page.
        readyUserSwipePage = true;

        updateSourceLabel();
        updateRepeatButton();
        updateShuffleButton();
        updateEqualizerButton();
        updateControls();

        IMusicPlayerScreenPanel panel = screenPanels.get(screenMode);
        if (panel != null) {
            panel.onPlaybackPrepared();
        }

        updateSeekBar(SeekBarUiMode.PROGRESSIVE_BAR_MODE);
        updateProgress(PlaybackControl.getProgress(), PlaybackControl.getDuration(),
                PlaybackControl.getBufferedPercent());

        updateVolumePanel();

        // An empty playlist ends in the empty panel even if the refresh above ran for another
        // mode.
        if (PlayListManager.getItemCount() == 0) {
            setScreenMode(ScreenMode.EMPTY);
        }
    }

    private void adjustVolume() {
        if (mVolumePanel == null) {
            return;
        }

        mVolumePanel.show();
        updateVolumePanel();
    }

    /**
     * Sets the slider from the current volume; it is left untouched when the max volume is
     * negative, and a negative scaled value puts the slider at 0.
     */
    private void updateVolumePanel() {

        if (mVolumePanel == null) {
            return;
        }

        final int maxVolume = PlaybackControl.getMaxVolume();
        if (maxVolume < 0) {
            return;
        }

        int value = ProgressCalculator.toPermille(PlaybackControl.getVolume(), maxVolume);
        if (value >= 0) {
            mVolumePanel.setProgress(value, maxVolume);
        } else {
            mVolumePanel.setProgress(0);
        }

        updateVolumeButton();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Maps a pager position to a playlist item so the pager can wrap around; returns null for an
     * empty list.
     */
    protected PlayListItem getPlayListItemAt(int position) {
        int playListSize = pagerAdapter.getPlayListSize();
        if (playListSize == 0) {
            return null;
        }

        // Pager positions are centered on 3500 so the list can be scrolled cyclically
        int itemIndex;
        // Example with 4 items: position 3502 gives 2, position 3497 gives a remainder of 3 and so
        // index 1, and position 3496 gives a remainder of 0 and so index 0.
        if (position >= 3500) {
            itemIndex = Math.abs(position - 3500) % playListSize;
        } else {
            int remainder = Math.abs(position - 3500) % playListSize;
            if (remainder == 0) {
                itemIndex = 0;
            } else {
                itemIndex = playListSize - remainder;
            }
        }

        PlayListItem playListItem = pagerAdapter.getPlayListItem(itemIndex);
        return playListItem;
    }

    /**
     * Records the selected track and updates the like label for every selection, but changes
     * playback only for a finger swipe made while swipes are enabled.
     */
    @Override
    public void onPageSelected(int pagerPosition) {
        if (Logger2.isEnabled()) {
            Logger2.debug(TAG, TAG + ".onPageSelected() : " + pagerPosition);
        }
        PlayListItem playListItem = getPlayListItemAt(pagerPosition);
        if (playListItem == null) {
            return;
        }
        int pageIndex = playListItem.getOrder();
        selectedTrackId = playListItem.getTrackId();
        if (Logger2.isEnabled()) {
            Logger2.debug(TAG, "Selected track : [" + TrackUtils.toLogString(playListItem.getTrack()) + "], " + pageIndex);
            Logger2.debug(TAG, "mReadyUserSwipePage : " + readyUserSwipePage);
            Logger2.debug(TAG, "mIsDraggingPage : " + isDraggingPage);
        }
        if (readyUserSwipePage && isDraggingPage) {
            isDraggingPage = false;
            // While streaming, the play is delayed by one second and any earlier pending play is
            // dropped first, so quick successive swipes start only the last selected track.
            if (PlaybackControl.isStreamingPlaying()) {
                trackNavigator.removeCallbacksAndMessages(null);
                trackNavigator.postDelayed(() -> seekToTrack(pageIndex), 1000);
            } else {
                // When not streaming, playback is stopped and the playlist index moved without
                // starting playback.
                resetSeekBar();
                PlaybackControl.stopPlayback();
                PlayListManager.setPlayListIndex(pageIndex);
            }
        }

        currentIndex = pagerPosition;
        likeController.updateLabel(LikeKeys.toKey(playListItem.getTrack()));
    }

    private void seekToTrack(int pageIndex) {
        resetSeekBar();
        PlaybackControl.playAtIndexWithToken(pageIndex, null);
    }

    private void resetSeekBar() {
        if (mSeekBarPanel != null) {
            mSeekBarPanel.setProgress(0);
            mSeekBarPanel.setSecondaryProgress(0);
            mSeekBarPanel.setProgressTime(0);
        }
    }

    /**
     * Tracks scroll state for onPlaylistTrackAdded and, at idle, runs any page realignment
     * deferred while the user was scrolling.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            isDraggingPage = true;
        } else if (state == ViewPager.SCROLL_STATE_IDLE) {
            isDraggingPage = false;
        }

        if (state == ViewPager.SCROLL_STATE_IDLE && pendingPageRunnable != null) {
            handler.post(pendingPageRunnable);
        }
    }

    private final View.OnClickListener clickListener = this::onClickControl;

    // Clears the pending page refresh once it has been dispatched
    private final Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            pendingPageRunnable = null;
        }
    };

    /**
     * Shared click handler for play, next and previous; clicks rejected by
     * ViewClickHelper.isClickAllowed are dropped before dispatch by view id.
     */
    private void onClickControl(View v) {
        if (!ViewClickHelper.isClickAllowed(v, 200, false)) {
            return;
        }

        switch (v.getId()) {
            case R.id.player_btn_play:
                togglePlayPause();
                break;
            case R.id.player_btn_next:
                playNext();
                break;
            case R.id.player_btn_prev:
                playPrevious();
                break;
        }
    }

    /**
     * Enables transport buttons only with a non-empty playlist and sets the play button and
     * marquee from the playback state.
     */
    private void updateControls() {
        int playListItemsCount = PlayListManager.getItemCount();
        if (playListItemsCount > 0) {
            mPlaybackStateBtn.setEnabled(true);
            mPrevTrackBtn.setEnabled(true);
            mNextTrackBtn.setEnabled(true);
        } else {
            mPlaybackStateBtn.setEnabled(false);
            mPrevTrackBtn.setEnabled(false);
            mNextTrackBtn.setEnabled(false);
        }

        // In skip mode the play button is set to state 0 and the state switch, marquee reset and
        // lastPlaybackState update are all skipped.
        if (PlaybackControl.isSkipEnabled()) {
            mPlaybackStateBtn.setPlaybackState(0);
        } else {
            // Marquee scrolling is reset first and turned back on only for STARTED, so titles
            // scroll only while playing.
            mSongTitleView.setEllipsize(TextUtils.TruncateAt.END);
            mSongTitleView.setSelected(false);
            mArtistView.setEllipsize(TextUtils.TruncateAt.END);
            mArtistView.setSelected(false);

            PlaybackState playbackState = PlaybackControl.getPlaybackState();
            if (Logger2.isEnabled()) {
                Logger2.debug(TAG, "trackState %s, %s", playbackState, lastPlaybackState);
            }
            switch (playbackState) {
                case STARTED: {
                    mSongTitleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    mSongTitleView.setSelected(true);
                    mArtistView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    mArtistView.setSelected(true);
                    mPlaybackStateBtn.setPlaybackState(1);
                }
                break;
                case PREPARED:
                case PREPARING:
                    mPlaybackStateBtn.setPlaybackState(2);
                    break;
                case RELEASED:
                    break;
                // A completion right after STARTED keeps the button as it was; any other
                // completion sets state 0.
                case PLAYBACK_COMPLETED:
                    if (lastPlaybackState != PlaybackState.STARTED) {
                        mPlaybackStateBtn.setPlaybackState(0);
                    }
                    break;
                case PAUSED:
                default:
                    mPlaybackStateBtn.setPlaybackState(0);
            }
            lastPlaybackState = playbackState;
        }

    }

    /**
     * Ignored while the fragment is not added, and while the playing track differs from
     * selectedTrackId, so a swiped-to page does not show the old track's position; with no current
     * track the update goes through.
     */
    @Override
    public void onPlaybackPositionChanged(int position, int duration, int bufferPercent) {

        if (!isAdded()) {
            return;
        }

        Track currentTrack = PlaybackControl.getCurrentTrack();
        if (currentTrack != null) {
            if (!TextUtils.equals(selectedTrackId, currentTrack.getId())) {
                return;
            }
        }
        IMusicPlayerScreenPanel panel = screenPanels.get(screenMode);
        if (panel != null) {
            panel.onPlaybackPositionChanged(position, bufferPercent, duration);
        }

        updateProgressInternal(position, duration, bufferPercent, true);
    }

    private void updateEqualizerButton() {
        if (PlaybackControl.getMultiTrackerPlayer().isPlaying()) {
            mEqualizerBtn.setSelected(true);
        } else {
            mEqualizerBtn.setSelected(false);
        }
    }

    /**
     * The volume button is selected whenever the volume is above zero.
     */
    final void updateVolumeButton() {
        mVolumeBtn.setSelected(PlaybackControl.getVolume() > 0 ? true : false);
    }

    /**
     * Needs an attached host; with no current item or an empty label the label is made invisible,
     * keeping its layout space.
     */
    private void updateSourceLabel() {
        if (activityListener == null) {
            return;
        }

        PlayListItem currentItem = PlayListManager.getCurrentPlayListItem();
        if (currentItem == null) {
            mSourceTypeLabel.setVisibility(View.INVISIBLE);
            return;
        }

        String sourceLabel = TrackSourceLabel.getSourceLabel(ResourceUtils.getAppContext(), currentItem.getTrack());
        if (TextUtils.isEmpty(sourceLabel)) {
            mSourceTypeLabel.setVisibility(View.INVISIBLE);
        } else {
            mSourceTypeLabel.setText(sourceLabel);
            mSourceTypeLabel.setVisibility(View.VISIBLE);
        }
    }

    private void updateShuffleButton() {
        mShuffleBtn.setEnabled(PlayListManager.getCurrentPlayListItem() != null);
        mShuffleBtn.setSelected(PlayListManager.isShuffleMode());
    }

    /**
     * Each of the repeat modes 0, 1 and 2 shows its own drawable; any other value keeps the
     * previous image. The button is enabled only when there is a current item.
     */
    private void updateRepeatButton() {
        switch (PlayListManager.getRepeatMode()) {
            case 0:
                mRepeatBtn.setImageResource(R.drawable.player_repeat_1);
                break;
            case 1:
                mRepeatBtn.setImageResource(R.drawable.player_repeat_3);
                break;
            case 2:
                mRepeatBtn.setImageResource(R.drawable.player_repeat_2);
                break;
        }
        mRepeatBtn.setEnabled(PlayListManager.getCurrentPlayListItem() != null);
    }

    /**
     * Any running animation is cancelled first, so a new color starts from whatever color the
     * layout shows at that moment.
     */
    private void animateBackground(int newValue) {
        if (backgroundAnimator != null && backgroundAnimator.isRunning()) {
            backgroundAnimator.cancel();
        }

        if (playerLayout == null) {
            return;
        }

        // -1 skips the animation: the color is set directly and setWillNotDraw(true) is applied.
        if (newValue == -1) {
            playerLayout.setBackgroundColor(newValue);
            playerLayout.setWillNotDraw(true);
            return;
        }

        playerLayout.setWillNotDraw(false);

        // A background that is not a ColorDrawable animates from 0.
        Drawable background = playerLayout.getBackground();
        int oldValue = 0;
        if (background != null && background instanceof ColorDrawable) {
            oldValue = ((ColorDrawable) background).getColor();
        }

        backgroundAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), oldValue, newValue);
        backgroundAnimator.setDuration(300);
        backgroundAnimator.addUpdateListener(this::onBackgroundAnimated);
        backgroundAnimator.start();
    }

    private void onBackgroundAnimated(ValueAnimator valueAnimator) {
        if (playerLayout != null) {
            playerLayout.setBackgroundColor((Integer) valueAnimator.getAnimatedValue());
        }
    }

    /**
     * Switches view visibility for the mode and swaps the mode's panel into the holder; asking for
     * the current mode does nothing.
     */
    public void setScreenMode(ScreenMode screenMode) {

        if (this.screenMode == screenMode) {
            return;
        }
        Bundle attributes = null;
        switch (screenMode) {
            case EMPTY:
                mScreenTitleHolder.setVisibility(View.GONE);
                titleView.getTitleView().setVisibility(View.GONE);
                mModeControllerLayout.setVisibility(View.GONE);
                mAlbumHeaderPanel.setVisibility(View.GONE);
                mAlbumBottomPanel.setVisibility(View.GONE);
                mSeekBarPanel.setVisibility(View.GONE);
                animateBackground(-1);
                setLyricsSeekMode(true);
                break;

            case ALBUM:
                mScreenTitleHolder.setVisibility(View.VISIBLE);
                titleView.getTitleView().setVisibility(View.VISIBLE);
                mModeControllerLayout.setVisibility(View.VISIBLE);
                mAlbumHeaderPanel.setVisibility(View.VISIBLE);
                mAlbumBottomPanel.setVisibility(View.VISIBLE);
                mSeekBarPanel.setVisibility(View.VISIBLE);
                animateBackground(-1);
                setLyricsSeekMode(false);

                syncPagerPosition();
                updateShuffleButton();
                updateRepeatButton();
                updateEqualizerButton();
                playerLayout.setWillNotDraw(true);

                break;
            case LYRICS:
                mScreenTitleHolder.setVisibility(View.GONE);
                titleView.getTitleView().setVisibility(View.GONE);
                mModeControllerLayout.setVisibility(View.GONE);
                mAlbumHeaderPanel.setVisibility(View.GONE);
                mAlbumBottomPanel.setVisibility(View.VISIBLE);
                mSeekBarPanel.setVisibility(View.VISIBLE);
                animateBackground(-1);

                setLyricsSeekMode(true);
                break;
            case ATTACH_TAG:
                // Attach-tag mode needs a current item for its arguments; without one the method
                // returns before screenMode or the panel changes.
                PlayListItem playListItem = PlayListManager.getCurrentPlayListItem();
                if (playListItem == null) {
                    return;
                }

                attributes = AttachTagScreenFragment.newArguments(playListItem.getTrack());

                mScreenTitleHolder.setVisibility(View.GONE);
                titleView.getTitleView().setVisibility(View.GONE);
                mAlbumHeaderPanel.setVisibility(View.GONE);
                mAlbumBottomPanel.setVisibility(View.GONE);
                mSeekBarPanel.setVisibility(View.GONE);
                animateBackground(-1);

                setLyricsSeekMode(true);
                break;
        }
        // Set before the transaction so panel callbacks made during the swap see the new mode.
        this.screenMode = screenMode;

        // Non-tag modes pass null arguments; executePendingTransactions applies the replacement at
        // once so the new panel is in place when this returns.
        IMusicPlayerScreenPanel panel = screenPanels.get(screenMode);
        if (panel != null) {
            Fragment f = panel.asFragment();
            FragmentManager manager = getChildFragmentManager();
            f.setArguments(attributes);
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.replace(R.id.screen_mode_holder, f);
            transaction.commitAllowingStateLoss();
            manager.executePendingTransactions();
        }
    }


    /**
     * The album pager shows only in ALBUM mode; the panels of the other modes take its place.
     */
    private void setLyricsSeekMode(boolean panelShown) {
        mPager.setVisibility(panelShown ? View.GONE : View.VISIBLE);
    }

    /**
     * Jumps without animation, and only when the pager is not already on the playing page.
     */
    private void syncPagerPosition() {
        int index = findPlayingIndex();
        if (currentIndex != index) {
            setPagerItem(index, false);
        }
    }

    /**
     * Does nothing on an empty playlist; the playing flag is read before toggling, so the pause
     * click is logged only when playback was running.
     */
    public void togglePlayPause() {
        if (PlayListManager.getItemCount() > 0) {
            boolean playing = PlaybackControl.isStreamingPlaying();
            // In skip mode the current track is played instead of toggling.
            if (PlaybackControl.isSkipEnabled()) {
                PlaybackControl.playCurrentTrack();
            } else {
                PlaybackControl.togglePlayback();
            }

            if (playing) {
                BottomNotificationHelper.clearIgnoringAlarmLevel();
                NClickSender.getInstance().requestClick("ply.paus");
            }
        }
    }

    public void playNext() {
        trackNavigator.requestNextTrack();
        NClickSender.getInstance().requestClick("ply.next");
    }

    public void playPrevious() {
        trackNavigator.requestPrevTrack();
        NClickSender.getInstance().requestClick("ply.prev");
    }

    public void toggleShuffle() {
        PlayListManager.toggleShuffleMode();
        updateShuffleButton();

        IMusicPlayerScreenPanel panel = screenPanels.get(screenMode);
        if (panel != null) {
            panel.onShuffleChanged();
        }

        NClickSender.getInstance().requestClick("ply.rand");
    }

    public void toggleRepeat() {
        PlayListManager.toggleRepeatMode();
        updateRepeatButton();

        IMusicPlayerScreenPanel panel = screenPanels.get(screenMode);
        if (panel != null) {
            panel.onRepeatChanged();
        }

        NClickSender.getInstance().requestClick("ply.rep");
    }

    /**
     * Maps the playlist's playing item id to a pager position through the adapter; synchronized
     * like updatePagerAdapter, which replaces the adapter's list.
     */
    private synchronized int findPlayingIndex() {
        long playingItemId = PlayListManager.getPlayingItemId();
        return pagerAdapter.findPositionByItemId(playingItemId);
    }

    final void refreshTrackInfo() {
        updateTrackInfo(null);
    }

    /**
     * A null argument falls back to the current playlist item; with neither, nothing changes.
     */
    private void updateTrackInfo(PlayListItem playListItem) {
        if (playListItem == null) {
            playListItem = PlayListManager.getCurrentPlayListItem();
        }

        if (playListItem == null) {
            return;
        }

        Track track = playListItem.getTrack();
        String trackTitle = track.getTrackTitle();
        String artistName = track.getArtistsName();

        mSongTitleView.setText(trackTitle);
        mArtistView.setText(artistName);

        int moreArtistIconDrawable = TrackUtils.isLocalOrNdrive(track) ? 0 : R.drawable.player_btn_moreartist;
        mArtistView.setCompoundDrawablesWithIntrinsicBounds(
                0, 0,
                moreArtistIconDrawable, 0);
        AccessibilityDescriptions.setArtistDescription(mArtistView, artistName);

        // Dimming only changes alpha, so the buttons still receive taps; the add-to-list tap
        // re-checks isMyListAddable and shows a notice instead.
        ViewCompat.setAlpha(mMyListAddBtn, isMyListAddable(track) ? 1.0f : 0.15f);
        ViewCompat.setAlpha(likeController.getLikeView(), canLikeTrack(track) ? 1.0f : 0.15f);

        IMusicPlayerScreenPanel panel = screenPanels.get(screenMode);
        if (panel != null) {
            panel.onTrackChanged(track);
        }
    }

    private boolean canLikeTrack(Track track) {
        if (track == null) {
            return false;
        }
        return track.canLike();
    }

    /**
     * Local, Ndrive and legacy musician league tracks cannot be added to a list; null is also
     * refused.
     */
    private boolean isMyListAddable(Track track) {
        if (track == null) {
            return false;
        }

        if (TrackUtils.isLocalOrNdrive(track)) {
            return false;
        }

        if (track.isLegacyMusicianLeague()) {
            return false;
        }

        return true;
    }

    /**
     * When the fragment becomes visible again, the label, seek enablement and track info are
     * refreshed, since they may have changed while hidden.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {
            updateSourceLabel();
            updateSeekBarEnabled();
            refreshTrackInfo();
        }
    }

    private void setPagerItem(int index, boolean smoothScroll) {
        if (mPager != null) {
            mPager.setCurrentItem(index, smoothScroll);
        }
    }

    /**
     * Seeking is allowed only while paused or started, and never in skip mode.
     */
    private void updateSeekBarEnabled() {
        if (PlaybackControl.isSkipEnabled()) {
            mSeekBarPanel.setEnabledSeekBar(false);
        } else {
            PlaybackState playbackState = PlaybackControl.getPlaybackState();
            if (playbackState == PlaybackState.PAUSED || playbackState == PlaybackState.STARTED) {
                mSeekBarPanel.setEnabledSeekBar(true);
            } else {
                mSeekBarPanel.setEnabledSeekBar(false);
            }
        }
    }

    @Override
    public void onPlaybackStateChanged(PlaybackState trackState, int episodeId) {

        // A null state is replaced by the state PlaybackControl reports now.
        PlaybackState playbackState = trackState == null ? PlaybackControl.getPlaybackState() : trackState;

        switch (playbackState) {
            case PREPARING:
            case STARTED:
            case PAUSED:
                refreshTrackInfo();
                updateSourceLabel();
                updateProgress(PlaybackControl.getProgress(), PlaybackControl.getDuration(),
                        PlaybackControl.getBufferedPercent());
                break;
            case RELEASED:
            case PLAYBACK_COMPLETED: {
                updateProgress(0, 1000, 100);
                break;
            }
        }

        updateSeekBarEnabled();
        updateControls();

        IMusicPlayerScreenPanel panel = screenPanels.get(screenMode);
        if (panel != null) {
            panel.onPlaybackCompleted();
        }
    }

    @Override
    protected void onLoggedIn() {
        updateSourceLabel();
    }

    @Override
    protected void onLoggedOut() {
        updateSourceLabel();
    }

    private void updateProgress(int position, int duration, int bufferPercent) {
        updateProgressInternal(position, duration, bufferPercent, false);
    }

    private void updateProgressInternal(int position, int duration, int bufferPercent, boolean normalSeek) {
        // Returns early while the user is dragging; skip mode zeroes the bar, otherwise the bar
        // refreshes itself from playback.
        if (mSeekBarPanel == null || seeking) {
            return;
        }

        if (PlaybackControl.isSkipEnabled()) {
            resetSeekBar();
        } else {
            mSeekBarPanel.refreshPlayback();
        }
    }

    @Override
    protected boolean isPlayerScreen() {
        return true;
    }

    public void onLyricsChanged() {
        IMusicPlayerScreenPanel panel = screenPanels.get(screenMode);
        if (panel != null) {
            panel.onPlaybackReleased();
        }
    }

    /**
     * Resets selectedTrackId to the playing track so position updates are accepted again after a
     * track change.
     */
    @Override
    public void onSelectedTrackDataChanged() {
        Track currentTrack = PlaybackControl.getCurrentTrack();
        if (currentTrack != null) {
            selectedTrackId = currentTrack.getId();
        } else {
            selectedTrackId = null;
        }

        updateProgress(PlaybackControl.getProgress(), PlaybackControl.getDuration(),
                PlaybackControl.getBufferedPercent());
        updateControls();
    }

    /**
     * Back first closes an open volume panel, then returns lyrics and tag modes to album mode; in
     * other modes it returns false so the host handles it.
     */
    @Override
    public boolean handleBackKey() {
        if (mVolumePanel != null && mVolumePanel.isVolumeShown()) {
            mVolumePanel.hide();
            return true;
        }

        if (screenMode != ScreenMode.LYRICS && screenMode != ScreenMode.ATTACH_TAG) {
            return false;
        }

        setScreenMode(ScreenMode.ALBUM);
        return true;
    }

    /**
     * Rebuilds the pager, leaves the empty panel if it is showing, and moves the pager to the
     * playing page, since replacing the adapter resets its pages.
     */
    @Override
    public void onPlaylistUpdated() {
        updatePagerAdapter();

        if (screenMode == ScreenMode.EMPTY) {
            setScreenMode(ScreenMode.ALBUM);
        }

        setPagerItem(findPlayingIndex(), false);
        refreshTrackInfo();
    }

    /**
     * An emptied playlist only turns off the host's loading state; in group filter mode clearing
     * is ignored, the opposite of onChannelFocusChanged, which refreshes only in that mode.
     */
    @Override
    public void onPlaylistCleared() {
        if (activityListener != null && PlayListManager.getItemCount() == 0) {
            activityListener.setLoading(false);
            return;
        }

        if (PlayListManager.isGroupFilterMode()) {
            return;
        }

        refreshPlaylistState();
    }

    private void refreshPlaylistState() {
        updatePagerAdapter();
        if (screenMode == ScreenMode.EMPTY) {
            setScreenMode(ScreenMode.ALBUM);
        }

        setPagerItem(findPlayingIndex(), false);
        refreshTrackInfo();
    }

    @Override
    public void onChannelFocusChanged() {
        if (!PlayListManager.isGroupFilterMode()) {
            return;
        }

        refreshPlaylistState();
    }

    @Override
    public void onServiceInitialized() {
    }

    @Override
    public void onServiceDestroyed() {
    }

    @Override
    public void onChannelTypeChanged() {
    }

    @Override
    public void onChannelInitialized() {

    }

    @Override
    public void onPlaylistFilterChanged() {
    }

    @Override
    public void onPlaylistReordered() {
        refreshPlaylistState();
    }

    /**
     * Realigns the pager after tracks are added, deferring the move until idle if the user is
     * scrolling, then refreshes track info and notifies the panel once per new playing track.
     */
    @Override
    public void onPlaylistTrackAdded() {
        final int currentPlayingIndex = findPlayingIndex();
        switch (screenMode) {
            case ALBUM:
                if (currentIndex != currentPlayingIndex) {
                    // With exactly one playable item nothing moves; otherwise the variable is
                    // reused for the page distance, for example 3501 to 3502 gives 1 and scrolls
                    // smoothly while larger gaps jump.
                    int interval = PlayListManager.getPlayableItemCount();
                    if (interval != 1) {
                        interval = Math.abs(currentIndex - currentPlayingIndex);
                        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                            if (interval == 1) {
                                setPagerItem(currentPlayingIndex, true);
                            } else {
                                setPagerItem(currentPlayingIndex, false);
                            }
                        } else {
                            // Drops a deferred realignment that was already posted and stores a
                            // new one for the next idle state.
                            handler.removeCallbacks(pendingPageRunnable);
                            pendingPageRunnable = this::refreshPageIndex;
                        }
                    }
                }
                break;
            case LYRICS:
                break;
            case EMPTY:
                break;
        }

        PlayListItem currentPlayingItem = PlayListManager.getCurrentPlayListItem();

        if (currentPlayingItem == null) {
            return;
        }

        updateSourceLabel();
        updateTrackInfo(currentPlayingItem);

        if (!TextUtils.equals(currentTrackId, currentPlayingItem.getTrackId())) {
            IMusicPlayerScreenPanel panel = screenPanels.get(screenMode);
            if (panel != null) {
                panel.onPlaybackStarted();
            }

            currentTrackId = currentPlayingItem.getTrackId();
        }
    }

    /**
     * Deferred form of the pager realignment; nothing moves when the pager is already on the
     * playing page.
     */
    private void refreshPageIndex() {
        final int playingIndex = findPlayingIndex();
        if (currentIndex != playingIndex) {
            setPagerItem(playingIndex, false);
        } else {
            Logger2.verbose(TAG, "Skip refresh page index..");
        }
    }

    @Override
    public void onPlaylistTrackRemoved() {
        refreshPlaylistState();
    }


    @Override
    protected boolean isTabletLayout() {
        return true;
    }

    /**
     * Reports no bottom inset from Android M on; earlier versions use the base class value.
     */
    @Override
    protected int getBottomInset() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return 0;
        }

        return super.getBottomInset();
    }

    @Override
    protected String getScreenName() {
        return ResourceUtils.getAppString(R.string.screen_music_player_fragment);
    }

    public boolean updateScreenName() {
        return false;
    }

    /**
     * Setting the adapter again makes the ViewPager rebuild its pages, so callers then move it
     * back to the playing position.
     */
    private synchronized void updatePagerAdapter() {
        pagerAdapter.setPlayList(PlayListManager.getPendingPlayableListItems());
        mPager.setAdapter(pagerAdapter);
    }

    /**
     * Casting shows a warning; seamless playback support opens the equalizer; otherwise a warning
     * is shown and the click logged.
     */
    @OnClick(R.id.eq_btn)
    void onEqBtnClicked() {

        if (KeyEventConsumer.isMediaCasting()) {
            DialogFactory.createDialog(getActivity())
                    .content(R.string.warn_msg_eq_not_enabled_on_casting_mode)
                    .positiveText(getString(R.string.btn_ok))
                    .show();
            return;
        }


        if (PlaybackConfig.supportsSeamlessPlayback()) {
            openEqualizer();
            return;
        }

        DialogFactory.createDialog(getActivity())
                .content(R.string.warn_msg_eq_not_enabled)
                .positiveText(getString(R.string.btn_ok))
                .show();
        NClickSender.getInstance().requestClick("ply.eq");
    }

    @OnClick(R.id.btn_more)
    void onMoreBtnClicked() {

        PlayListItem playListItem = PlayListManager.getCurrentPlayListItem();
        if (playListItem == null) {
            return;
        }

        // The dialog is shown only while the fragment is alive and resumed; the click is logged
        // either way.
        if (IntentHelper.isFragmentAlive(this) && isResumed()) {
            moreDialog = new MusicPlayerMoreDialogFragment();
            moreDialog.setPlayListItem(playListItem);
            moreDialog.showDialog(getChildFragmentManager());
        }

        NClickSender.getInstance().requestClick("ply.smore");
    }

    @OnClick(R.id.mylist_add_btn)
    void onAddToMyListBtnClicked() {
        PlayListItem playListItem = PlayListManager.getCurrentPlayListItem();
        if (playListItem == null) {
            return;
        }

        Track track = playListItem.getTrack();
        // Unsupported tracks get a dismissible notice instead of the album chooser.
        if (!isMyListAddable(track)) {
            DialogFactory.createDialog(getActivity())
                    .content(R.string.popup_add_to_my_album_not_supported)
                    .cancelable(true)
                    .positiveText(R.string.btn_ok)
                    .onPositive(MusicPlayerFragment::dismissDialog)
                    .show();
            return;
        }

        openMyAlbumChoice(track);
        NClickSender.getInstance().requestClick("ply.mylist");
    }

    private static void dismissDialog(MaterialDialog dialog, DialogAction action) {
        dialog.dismiss();
    }

    @OnClick(R.id.repeat_btn)
    void onRepeatBtnClicked() {
        toggleRepeat();
    }

    @OnClick(R.id.shuffle_btn)
    void onShuffleBtnClicked() {
        toggleShuffle();
    }

    @OnClick(R.id.volume_btn)
    void onVolumeBtnClicked() {
        if (!KeyEventConsumer.isRemotePlayer()) {
            mVolumePanel.show();
        }
    }

    @OnClick(R.id.artist_name)
    void onArtistNameClicked() {
        PlayListItem playListItem = PlayListManager.getCurrentPlayListItem();
        if (playListItem == null) {
            return;
        }
        openArtist(playListItem.getTrack());
    }

    private void showTrackMenu(Track track) {
        AlbumArtistNavigator.showMoreMenu(getActivity(), track);
    }

    private void openArtist(Track track) {
        if (TrackUtils.isLocalOrNdrive(track)) {
            return;
        }

        if (activityListener != null) {
            activityListener.showTrack(track);
        }
    }

    private void openAlbum(Track track) {
        if (TrackUtils.isLocalOrNdrive(track)) {
            return;
        }

        Album album = track.getAlbum();
        if (activityListener != null) {
            activityListener.showTab(album.getId());
        }
    }

    /**
     * Local tracks and null do nothing; Ndrive tracks open the track menu; musician league tracks
     * download directly, legacy ones through the league path; all others go to the cart and clear
     * the host's loading state.
     */
    private void downloadTrack(Track track) {
        if (track == null || track.isLocalMusicTrack()) {
            return;
        }

        if (track.isNdriveTrack()) {
            showTrackMenu(track);
            return;
        }

        if (track.isMusicianLeagueTrack()) {
            if (track.isLegacyMusicianLeague()) {
                // Legacy musician league tracks are downloaded as MusicianLeagueTrack, so such
                // tracks must be instances of that class or this cast throws.
                DownloadHelper.downloadLeagueTrack(getActivity(), (MusicianLeagueTrack) track);
            } else {
                DownloadHelper.downloadTrack(getActivity(), track, null, false);
            }
            return;
        }

        CartManager.getInstance().addTrack(getActivity(), track);
        if (activityListener != null) {
            activityListener.setLoading(false);
        }
    }

    /**
     * Legacy musician league tracks use their own share message type; all others use the player
     * type.
     */
    private void shareTrack(Track track) {
        SnsMessageType messageType = SnsMessageType.PLAYER;
        if (track.isLegacyMusicianLeague()) {
            messageType = SnsMessageType.MUSICIAN_LEAGUE_AUDIO;
        }
        ShareDialog.show(getActivity(), SnsMessageBuilder.create(messageType).fromObject(track));
    }

    /**
     * Removal happens only after the user confirms in the dialog.
     */
    private void confirmRemove(PlayListItem playListItem) {
        DialogFactory.createDialog(getActivity())
                .title(getString(R.string.player_delete_track))
                .positiveText(getString(R.string.popup_del))
                .onPositive((dialog, which) -> removeAfterConfirm(playListItem, dialog, which))
                .negativeText(getString(R.string.popup_cancel))
                .show();
    }

    /**
     * Static, so the delayed removal holds no reference to the fragment; the item is removed 300
     * ms after confirmation through a handler created in the dialog callback.
     */
    private static void removeAfterConfirm(PlayListItem playListItem, MaterialDialog dialog, DialogAction which) {
        new Handler().postDelayed(() -> removePlayListItem(playListItem), 300);
        NClickSender.getInstance().requestClick("ply.plistdel");
    }

    private static void removePlayListItem(PlayListItem playListItem) {
        PlayListManager.removePlayList(playListItem);
    }

    /**
     * Needs a fragment-hosting activity and a track that is neither local nor Ndrive.
     */
    private void openRadio(Track track) {
        FragmentActivity activity = getActivity();
        if (!ActivityUtils.isFragmentHost(activity)) {
            return;
        }

        if (TrackUtils.isLocalOrNdrive(track)) {
            return;
        }

        // The track id must be a decimal integer; parseInt throws NumberFormatException for any
        // other id.
        RadioUtils.startRadioPlayer(activity, 0, Integer.parseInt(track.getId()),
                true, false, track.isAdult());
    }

    /**
     * Opens the SoundAlive equalizer dialog when it is installed, otherwise the settings activity.
     */
    private void openEqualizer() {
        FragmentActivity activity = getActivity();
        if (!ActivityUtils.isFragmentHost(activity)) {
            return;
        }

        if (EqualizerLauncher.isSoundAliveInstalled()) {
            EqualizerLauncher.showEqualizerDialog(activity);
        } else {
            EqualizerLauncher.startSettingsActivity((Context) activity);
        }
    }

    /**
     * Starts the album chooser through an explicit component with request code 9993 for the
     * track's id.
     */
    private void openMyAlbumChoice(Track track) {
        FragmentActivity activity = getActivity();
        if (!ActivityUtils.isFragmentHost(activity)) {
            return;
        }

        Intent intent = MyAlbumIntentHelper.createIntent(1, track.getId());
        intent.setComponent(new ComponentName(activity, MyAlbumChoiceListActivity.class));
        startActivityForResult(intent, 9993);
    }
}
