/*
 * Shows the detail screen for one music search result, passed in as a parcelable in the fragment
 * arguments. onCreateView binds the track, artist, album, genre, release date and lyric into the
 * layout, then builds the title bar and attaches the click handlers. If no result arrived, it
 * hands control back to the holder and skips all of that. Every handler reads the shared
 * searchTrack, and its history flag picks both the title text and the analytics prefix ("msc" when
 * true, "sly" when false). onResume refreshes the lock icon and subtitle from the download list
 * each time the screen returns.
 */
package com.nhn.android.music.search.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nhn.android.baseui.ScreenDensity;
import com.nhn.android.music.CommonContentFragment;
import com.nhn.android.music.MainHolderActivity;
import com.nhn.android.music.R;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.controller.LogInHelper;
import com.nhn.android.music.download.DownloadedTrackList;
import com.nhn.android.music.glide.MusicGlide;
import com.nhn.android.music.model.entry.DownloadTrack;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.playlist.PlayListManager;
import com.nhn.android.music.playlist.PlayListSource;
import com.nhn.android.music.popup.PopupDialogHelper;
import com.nhn.android.music.search.MusicSearchTrack;
import com.nhn.android.music.tag.TagSpans;
import com.nhn.android.music.utils.AdjustPaddingLayoutInflater;
import com.nhn.android.music.utils.NetworkStater;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.utils.ViewUtils;
import com.nhn.android.music.view.component.CheckableRelativeLayout;
import com.nhn.android.music.view.component.TrackThumbView;
import com.nhn.android.music.view.component.moremenu.AlbumArtistNavigator;
import com.nhn.android.music.view.component.moremenu.MoreMenuActionHandler;
import com.nhn.android.music.view.component.moremenu.MoreMenuDialogBuilder;
import com.nhn.android.music.view.component.moremenu.MoreMenuItems;

public class MusicSearchResultFragment extends CommonContentFragment {

    private View titleBarView;
    private TextView titleText;
    private ImageView historyButton;
    ImageView backButton;
    CheckableRelativeLayout checkableLayout;
    LinearLayout artistLayout;
    LinearLayout albumLayout;
    TextView titleView;
    TextView subtitleView;
    ImageView lockIcon;
    /**
     * The result being shown; null means the arguments carried no result, and every later step
     * that reads it is skipped.
     */
    MusicSearchTrack searchTrack;
    private TrackThumbView thumbView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflation goes through the padding-adjusting wrapper so the layout is built with its
        // extra padding.
        inflater = AdjustPaddingLayoutInflater.wrapWithPadding(inflater);
        View view = inflater.inflate(R.layout.music_search_result, container, false);
        bindViews(view);
        // bindViews already sent the user back to the holder when no result was found, so the
        // title bar and click wiring are skipped and the bare view is returned.
        if (searchTrack == null) {
            return view;
        }
        setupTitleBar(view);
        updateScreenName();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The download state can change while the screen is hidden, so it is recomputed on every
        // resume rather than once at creation.
        if (searchTrack != null) {
            updateDownloadState();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void bindViews(View view) {

        // getArguments() is dereferenced without a check, so the fragment must be created with an
        // arguments bundle holding the result under this key.
        searchTrack = getArguments().getParcelable("MUSIC_SEARCH_RESULT");
        if(searchTrack == null) {
           attachToHolder();
           return;
        }
        checkableLayout = (CheckableRelativeLayout)view.findViewById(R.id.checkable_layout);
        titleView = (TextView)checkableLayout.findViewById(R.id.title);
        subtitleView = (TextView)checkableLayout.findViewById(R.id.subtitle);
        lockIcon = (ImageView)checkableLayout.findViewById(R.id.img_lock);

        artistLayout = (LinearLayout)view.findViewById(R.id.searchResultArtist);
        albumLayout = (LinearLayout)view.findViewById(R.id.searchResultAlbum);
        TextView textLabelView = (TextView)view.findViewById(R.id.searchResultArtistText);
        TextView albumlabelView = (TextView)view.findViewById(R.id.searchResultAlbumText);
        TextView genrelabelView = (TextView)view.findViewById(R.id.searchResultGenreText);
        TextView releaselabelView = (TextView)view.findViewById(R.id.searchResultReleaseText);
        TextView lyriclabelView = (TextView)view.findViewById(R.id.searchResultlyricText);

        thumbView = (TrackThumbView)view.findViewById(R.id.track_thumb_view);
        View moreButton = checkableLayout.findViewById(R.id.btn_more);


        titleView.setText(searchTrack.track.getTrackTitle());
        // Adult tracks get a right-hand badge with padding; other tracks clear all compound
        // drawables so no stale badge is left on the view.
        if (searchTrack.track.isAdult()) {
            titleView.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.icon_adult, 0);
            titleView.setCompoundDrawablePadding((int)titleView.getResources().getDimension(R.dimen.list_item_icon_padding));
        } else {
            titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        subtitleView.setText(searchTrack.track.getArtistsName());
        textLabelView.setText(searchTrack.track.getArtistsName());
        albumlabelView.setText(searchTrack.track.getAlbum().getTitle());
        // An empty or null genre shows "-" instead of blank text.
        genrelabelView.setText(TextUtils.isEmpty(searchTrack.genreName) ? "-" : searchTrack.genreName);
        releaselabelView.setText(searchTrack.releaseDate);

        String noLyricText = getString(R.string.track_no_lyric);
        // An empty or null lyric falls back to the localized no-lyric message.
        lyriclabelView.setText(TextUtils.isEmpty(searchTrack.lyric) ? noLyricText : searchTrack.lyric);

        // The thumbnail uses the album image URL, while the more menu uses the track's own
        // thumbnail URL.
        loadThumbnail(searchTrack.track.getAlbum().getImageUrl());
        // The thumbnail and more button share one listener that dispatches on view id; the
        // listener is a field initialized at construction, so it is non-null here.
        thumbView.setOnClickListener(clickListener);
        moreButton.setOnClickListener(clickListener);
    }

    private void setupTitleBar(View view) {

        titleBarView = view.findViewById(R.id.musicSearchTitle);
        titleText = (TextView)titleBarView.findViewById(R.id.title_text);
        historyButton = (ImageView)titleBarView.findViewById(R.id.HistoryButton);

        // The history flag selects the title string and whether the history button is offered;
        // without it the button is removed from layout with GONE.
        if (searchTrack.history) {
            historyButton.setOnClickListener(this::onHistoryClick);
            titleText.setText(TagSpans
                    .spanTypeface(getString(R.string.music_search_result), "sans-serif-light"));
        } else {
            historyButton.setVisibility(View.GONE);
            titleText.setText(TagSpans
                    .spanTypeface(getString(R.string.music_lyric_search_result), "sans-serif-light"));
        }

        backButton = (ImageView)titleBarView.findViewById(R.id.titlebar_icon_back);
        backButton.setOnClickListener(this::onBackClick);

        if (ScreenDensity.isMdpi()) {
            new MusicSearchRecognitionActivity().adjustIntensityMargin();
        }
    }
    private void onHistoryClick(View view) {

        // History needs a logged-in user; otherwise a login-required popup is shown, and any
        // exception from showing it is swallowed.
        if (LogInHelper.getInstance().isLoggedIn()) {
            MainHolderActivity activity = (MainHolderActivity) getActivity();
            activity.showFragment(MusicSearchHistoryFragment.class);
        } else {
            try {
                PopupDialogHelper.showDialog(R.string.msg_login_require);
            } catch (Exception e) {
            }
        }
    }

    private void onBackClick(View view) {
       attachToHolder();
    }


    private void onTrackClick(View view) {
        playTrack(searchTrack.track);
    }

    /**
     * Wires taps on the track row, artist and album rows; it runs only after bindViews found a
     * result, because it dereferences the views that method looked up.
     */
    private void updateScreenName() {

        checkableLayout.setOnClickListener(this::onTrackClick);
        artistLayout.setOnClickListener(this::onArtistClick);
        albumLayout.setOnClickListener(this::onAlbumClick);
    }
    private void onArtistClick(View view) {

        if (searchTrack.history) {
            NClickSender.getInstance().requestClick("msc.artist");
        } else {
            NClickSender.getInstance().requestClick("sly.artist");
        }

        // Artist and album pages need the network; when offline, a popup is shown instead of
        // navigating.
        if (NetworkStater.getInstance().isNetworkConnected()) {
            AlbumArtistNavigator.openArtist(getActivity(), searchTrack.track);
        } else {
            PopupDialogHelper.showDialog(R.string.network_not_connect);
        }
    }

    private void onAlbumClick(View view) {

        if (searchTrack.history) {
            NClickSender.getInstance().requestClick("msc.albumi");
        } else {
            NClickSender.getInstance().requestClick("sly.albumi");
        }

        if (NetworkStater.getInstance().isNetworkConnected()) {
            AlbumArtistNavigator.openAlbum(getActivity(), searchTrack.track);
        } else {
            PopupDialogHelper.showDialog(R.string.network_not_connect);
        }
    }
    /**
     * The lock icon shows when streaming is unavailable, and the subtitle starts out visible. A
     * downloaded track then hides the lock. A queued download hides both the lock and the
     * subtitle, using INVISIBLE so the row keeps its height. Any other download state, or no
     * download entry, keeps those defaults.
     */
    private void updateDownloadState() {
        Track track = searchTrack.track;
        ViewUtils.setVisible(lockIcon, !track.isStreamingAvailable());
        subtitleView.setVisibility(View.VISIBLE);
        DownloadTrack currentDownloadTrack;
        currentDownloadTrack = DownloadedTrackList.getInstance().findTrackByStorageKey(track);

        if(currentDownloadTrack != null){
            if(currentDownloadTrack.hasState(DownloadTrack.DownloadState.DOWNLOADED) ){
                subtitleView.setVisibility(View.VISIBLE);
                lockIcon.setVisibility(View.GONE);
            }else if (DownloadedTrackList.getInstance().isQueued(currentDownloadTrack)) {
                subtitleView.setVisibility(View.INVISIBLE);
                lockIcon.setVisibility(View.GONE);
            }
        }
    }

    private void loadThumbnail(String imageUrl) {
        // Loads with the application context, not the fragment, and shows the default playlist
        // thumbnail until the image arrives.
        MusicGlide.with(ResourceUtils.getAppContext())
                .load(imageUrl)
                .placeholder(R.drawable.playlist_thumbnail_default_wt)
                .into(thumbView.getImageView());
    }

    private void playTrack(final Track track) {
        // Plays the single track through the default playlist source, with the last two arguments
        // left null.
        PlayListManager.listenPlayList(PlayListSource.createDefault(), track, null, null);
    }

    private void showMoreMenu(Track track) {

        FragmentActivity activity = getActivity();
        // The menu is built only while attached to an activity, but the "sly.more" click log on
        // the last line is sent either way.
        if (activity != null) {
            new MoreMenuDialogBuilder(activity).setTarget(track)
                    .setImageUrl(track.getThumbnailImageUrl())
                    .setTitle(track.getTrackTitle())
                    .setSubtitle(track.getArtistsName())
                    .setMenuList(MoreMenuItems.getTrackMenus(track))
                    .setListener(new MoreMenuActionHandler(activity, track))
                    .build().show();
        }

        NClickSender.getInstance().requestClick("sly.more");
    }

    private final View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Ids other than the more button and thumbnail fall through without action.
            switch (v.getId()) {
                case R.id.btn_more:
                    showMoreMenu(searchTrack.track);

                    if (searchTrack.history) {
                        NClickSender.getInstance().requestClick("msc.smore");
                    } else {
                        NClickSender.getInstance().requestClick("sly.more");
                    }
                    break;

                case R.id.track_thumb_view:

                    // Opens the album directly, without the network check used by the album row
                    // handler.
                    AlbumArtistNavigator.openAlbum(getActivity(), searchTrack.track);

                    if (searchTrack.history) {
                        NClickSender.getInstance().requestClick("msc.album");
                    } else {
                        NClickSender.getInstance().requestClick("sly.album");
                    }
                    break;
            }
        }
    };

    @Override
    protected String getScreenName() {
        return ResourceUtils.getFormattedString(R.string.screen_music_search_result_fragment);
    }

    @Override
    public boolean isSwipeEnabled() {
        // Swipe gestures are turned off for this screen.
        return false;
    }
}
