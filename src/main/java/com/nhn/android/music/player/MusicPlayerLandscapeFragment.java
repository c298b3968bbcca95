/*
 * Extends the player fragment for landscape. On screens wider than 1.5 to 1 it adds a lyrics list
 * that follows playback. updateTrackInfo reads the current playlist item's lyrics from LyricCache.
 * It runs on resume, when lyrics change and when playback reaches STARTED, and it clears the list,
 * requests a fetch, shows an error line, shows the empty view, or binds the lyrics. Position
 * callbacks scroll the list to the current second. On narrower screens the lyric views are never
 * set up, and the header panel is moved down by the title view height instead.
 */
package com.nhn.android.music.player;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nhn.android.music.R;
import com.nhn.android.music.controller.ContentResult;
import com.nhn.android.music.controller.LyricCache;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.playback.PlaybackControl;
import com.nhn.android.music.playback.PlaybackState;
import com.nhn.android.music.playlist.PlayListItem;
import com.nhn.android.music.playlist.PlayListManager;
import com.nhn.android.music.utils.DeviceUtils;
import com.nhn.android.music.utils.MarginLayoutParamsUtils;
import com.nhn.android.music.utils.MarginLayoutParamsUtils.MarginType;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.utils.TrackUtils;
import com.nhn.android.music.view.adapter.LyricsAdapter;

public class MusicPlayerLandscapeFragment extends MusicPlayerFragment {

    /**
     * Stays null on narrow screens or when the layout has no lyrics list; detachPanels checks it
     * before any lyric work.
     */
    private LyricsListView lyricsListView;

    private LyricsAdapter lyricsAdapter;

    private View emptyView;

    /**
     * Item of the page last selected in the pager; updateTrackInfo compares it with the playing
     * item.
     */
    private PlayListItem playListItem;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        View panel = view.findViewById(R.id.album_screen_header_panel);

        // On narrow screens the header panel gets an extra top margin equal to the
        // titleview_height dimension.
        if (!setPanelListeners()) {
            MarginLayoutParamsUtils.addMargin(panel, MarginType.TOP, ResourceUtils.getAppDimensionPixelSize(R.dimen.titleview_height));
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Returning here leaves every lyric field null, which turns the later lyric methods into
        // no-ops.
        if (!setPanelListeners()) {
            return;
        }
        lyricsListView = (LyricsListView) view.findViewById(R.id.lyrics_listview);
        if (lyricsListView == null) {
            return;
        }
        emptyView = view.findViewById(R.id.lyrics_empty);
        // The adapter is created only after the list view is found, so a non-null adapter implies
        // a non-null list.
        lyricsAdapter = new LandscapeLyricsAdapter(getActivity());
        lyricsListView.setAdapter(lyricsAdapter);
    }

    // lyrics are shown only on screens wider than 1.5 : 1
    private boolean setPanelListeners() {
        return DeviceUtils.getScreenAspectRatio(getContext()) > 1.5f;
    }

    @Override
    protected AlbumPagerAdapter createAdapter(ViewPager viewPager) {
        AlbumPagerAdapter adapter = new AlbumPagerAdapter(this, true);
        return adapter;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads lyrics for whatever item is current when the screen comes back.
        onLyricsChanged();
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // Records the new page's item and blanks the lyric views; they are refilled on the next
        // updateTrackInfo call.
        playListItem = getPlayListItemAt(position);
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        if (lyricsAdapter != null) {
            lyricsAdapter.clearLyrics();
        }
    }

    @Override
    public void onPlaybackStateChanged(PlaybackState newState, int errorType) {
        super.onPlaybackStateChanged(newState, errorType);
        PlayListItem currentItem = PlayListManager.getCurrentPlayListItem();
        // Switches on the player's own current state rather than on newState, and only STARTED
        // refreshes the lyrics.
        switch (PlaybackControl.getPlaybackState()) {
        case STARTED:
            if (currentItem != null) {
                updateTrackInfo(currentItem);
            }
            break;
        }
    }

    /**
     * True only on a wide screen with both the list and its adapter in place. updateTrackInfo and
     * animateBackground return early when it is false.
     */
    private boolean detachPanels() {
        return setPanelListeners()
                && lyricsListView != null
                && lyricsAdapter != null;
    }

    private void updateTrackInfo(@NonNull PlayListItem playListItem) {
        if (!detachPanels()) {
            return;
        }
        // When the selected page shows a different track from the one passed in, the lyrics are
        // cleared and the list restarted instead. A null page item skips this check.
        if (this.playListItem != null && !TrackUtils.isSameTrack(this.playListItem.getTrack(), playListItem.getTrack())) {
            lyricsAdapter.clearLyrics();
            lyricsListView.restart();
            return;
        }

        ContentResult lyricsData = LyricCache.getInstance().getLyric(playListItem.getTrack());
        // A cache miss asks LyricCache to fetch the lyrics and shows an empty list until this
        // method runs again.
        if (lyricsData == null) {
            LyricCache.getInstance().refreshLyric(playListItem.getTrack());
            lyricsAdapter.clearLyrics();
            lyricsListView.restart();
            return;
        }

        // Removing the type 3 entry from the cache lets the next call request it again, while the
        // list shows the server-failure text.
        if (lyricsData.getType() == 3) {
            LyricCache.getInstance().removeLyric(playListItem.getTrack());

            lyricsAdapter.setPlainLyric(getString(R.string.no_list_internal_server_failed));
            return;
        }

        // Content that has no playable tracks shows the empty view and binds nothing.
        if (lyricsData.getContent() != null && !lyricsData.hasPlayableTracks()) {
            emptyView.setVisibility(View.VISIBLE);
            return;
        }

        emptyView.setVisibility(View.GONE);
        // Lyric scroll is keyed by whole seconds of the playback position.
        lyricsListView.updateScrollPosition(PlaybackControl.getProgress() / 1000);
        // The scroll position is set before the new result is bound and the list is refreshed.
        lyricsAdapter.setResult(lyricsData);
        lyricsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPlaybackPositionChanged(int position, int duration, int buffering) {
        super.onPlaybackPositionChanged(position, duration, buffering);
        // Position updates are ignored until the player is prepared.
        if (PlaybackControl.isPrepared()) {
            animateBackground(position);
        }
    }

    private void animateBackground(int position) {
        if (!detachPanels()) {
            return;
        }
        Track track = PlaybackControl.getCurrentTrack();
        PlayListItem playListItem = PlayListManager.getCurrentPlayListItem();
        // When the player's track is not the current playlist item, the list scrolls back to the
        // top.
        if (track == null || playListItem == null || !TrackUtils.isSameTrack(track, playListItem.getTrack())) {
            lyricsListView.updateScrollPosition(0);
            return;
        }

        // Converts milliseconds to whole seconds: a position of 83,500 scrolls to second 83.
        lyricsListView.updateScrollPosition(position / 1000);
    }

    @Override
    public void onLyricsChanged() {
        PlayListItem currentItem = PlayListManager.getCurrentPlayListItem();
        if (currentItem != null) {
            updateTrackInfo(currentItem);
        }
    }

    @Override
    @com.squareup.otto.Subscribe
    public void onMoreMenuShareIconClicked(PlayListItemHolder playListItemHolder) {
        super.onMoreMenuShareIconClicked(playListItemHolder);
    }

    @Override
    @com.squareup.otto.Subscribe
    public void onMoreMenuItemClicked(MoreMenuEvent moreMenuEvent) {
        super.onMoreMenuItemClicked(moreMenuEvent);
    }

    @Override
    public boolean updateScreenName() {
        // Always returns true.
        return true;
    }
}
