/*
 * Hosts the bottom player area and swaps its content between two BottomPanelContent panels keyed
 * by DisplayMode. initialize must run first: it fills panelModes, registers for playlist changes
 * and playback broadcasts, and inflates the mini-player layout. Playlist, channel and playback
 * events, plus the host's lifecycle calls, go to whichever panel matches displayMode. release
 * unregisters both observers and drops every panel.
 */
package com.nhn.android.music.miniplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.nhn.android.music.PlaylistChangeListener;
import com.nhn.android.music.PlaylistChangeObserver;
import com.nhn.android.music.playback.PlaybackListenerAdapter;
import com.nhn.android.music.playback.PlaybackState;
import com.nhn.android.music.playback.PlaybackStateBroadcaster;
import com.nhn.android.music.playlist.ChannelManager;
import com.nhn.android.music.view.listener.SizeChangeListener;

import java.util.HashMap;
import java.util.Map;

public class BottomRegionPanelContentView extends RelativeLayout implements PlaylistChangeListener {
    private Context context;

    private PlaylistChangeObserver playbackPanel;

    private PlaybackStateBroadcaster playbackRegistry = new PlaybackStateBroadcaster();

    /**
     * Forwards playback broadcasts to the active panel. Selected-track changes are ignored in
     * radio mode. Every lookup tolerates a missing panel, as happens after release clears the map.
     */
    private PlaybackListenerAdapter playbackCallback = new PlaybackListenerAdapter() {

        @Override
        public void onPlaybackStateChanged(PlaybackState state, int track) {
            BottomPanelContent panel = panelModes.get(displayMode);
            if (panel != null) {
                panel.onPlaybackStateChanged();
            }
        }

        @Override
        public void onSelectedTrackDataChanged() {
            if (!ChannelManager.isRadioMode()) {
                BottomRegionPanelContentView.this.refreshPanel();
            }
        }

        @Override
        public void onServiceInitialized() {
            BottomPanelContent panel = panelModes.get(displayMode);
            if (panel != null) {
                panel.onResume();
            }
        }
    };

    /**
     * Holds one panel per mode, created in initialize and kept across mode switches, so a switch
     * re-binds an existing object instead of building a new one.
     */
    final HashMap<DisplayMode, BottomPanelContent> panelModes = new HashMap<>();

    /**
     * Starts null, so the first setDisplayMode call in initialize never takes the early return.
     */
    DisplayMode displayMode;

    private PanelCallback callBack;

    private int bottomPanelHeight;

    private SizeChangeListener layoutSizeChangedListener; // 사이즈 변경 되었을때 알려줌.

    /**
     * MiniPlayerPanel resets this to 0 when its playlist button opens the list.
     */
    private int playListAddedCount;

    public BottomRegionPanelContentView(Context context) {
        super(context);
    }

    public BottomRegionPanelContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initialize(Context context, PanelCallback callBack) {
        this.context = context;
        this.callBack = callBack;

        // Panels must be in the map before setDisplayMode below, which returns early and leaves an
        // empty view if no panel is found.
        panelModes.put(DisplayMode.MINI_PLAYER_MODE, new MiniPlayerPanel());
        panelModes.put(DisplayMode.RADIO_PLAYER_MODE, new RadioMiniPlayer());

        playbackPanel = new PlaylistChangeObserver();
        playbackPanel.register(context, this);
        playbackRegistry.register(context, playbackCallback);

        setDisplayMode(DisplayMode.MINI_PLAYER_MODE);
    }

    public void release() {
        if (playbackPanel != null) {
            playbackPanel.unregister();
            playbackPanel = null;
        }

        // Each panel gets onRelease before the map is cleared. After that, every forwarding method
        // finds no panel and does nothing, and getCurrentDisplayMode throws.
        for (Map.Entry<DisplayMode, BottomPanelContent> entry : panelModes.entrySet()) {
            entry.getValue().onRelease();
        }
        panelModes.clear();

        callBack = null;
        removeAllViews();
        playbackRegistry.unregister();
    }

    public void onShown() {
        BottomPanelContent panel = panelModes.get(displayMode);
        if (panel != null)
            panel.refreshProgress();
    }

    public void setDisplayMode(DisplayMode mode) {
        // Re-selecting the current mode does nothing, so repeated channel-type events do not
        // re-inflate the layout.
        if (this.displayMode == mode) {
            return;
        }

        // The mode is stored before the lookup, so an unmapped mode leaves the view empty yet
        // still counts as current.
        this.displayMode = mode;
        this.removeAllViews();
        BottomPanelContent panel = panelModes.get(displayMode);
        if (panel == null) {
            return;
        }

        // Inflating into this view adds the panel layout as its children, which bindViews then
        // searches for its widgets.
        LayoutInflater.from(context).inflate(panel.getLayoutResId(), this);
        panel.bindViews(context, this);
        panel.refreshAll();
    }

    /**
     * Returns the mode the panel reports rather than the field. Throws when no panel is mapped,
     * for example after release.
     */
    public DisplayMode getCurrentDisplayMode() {
        BottomPanelContent panel = panelModes.get(displayMode);
        if (panel == null) {
            throw new IllegalStateException("unknown mode");
        }

        return panel.getDisplayMode();
    }

    public void onResume() {
        BottomPanelContent panel = panelModes.get(displayMode);
        if (panel != null) {
            panel.onPanelRefresh();
            panel.refreshAll();
            // The height is recorded only when resuming with a panel, and onPause sets it back to
            // 0. So getBottomPanelHeight reports 0 while paused.
            bottomPanelHeight = this.getLayoutParams().height;
        }
    }

    public void onPause() {
        BottomPanelContent panel = panelModes.get(displayMode);
        if (panel != null) {
            panel.onDetach();
            bottomPanelHeight = 0;
        }
    }

    @Override
    public void clearFocus() {
        BottomPanelContent panel = panelModes.get(displayMode);
        if (panel != null) {
            panel.onFocusCleared();
        }
    }

    public PanelCallback getCallBack() {
        return callBack;
    }

    public enum DisplayMode {
        MINI_PLAYER_MODE, RADIO_PLAYER_MODE,
    }

    final void refreshPanel() {
        BottomPanelContent panel = panelModes.get(displayMode);
        if (panel != null)
            panel.refreshAll();
    }

    @Override
    public void onPlaylistUpdated() {
        refreshPanel();
    }

    @Override
    public void onPlaylistCleared() {
        refreshPanel();
    }

    @Override
    public void onPlaylistFilterChanged() {
        refreshPanel();
    }

    @Override
    public void onPlaylistReordered() {
        refreshPanel();
    }

    @Override
    public void onPlaylistTrackAdded() {
        refreshPanel();
    }

    /**
     * Track removal is the only playlist event here that does not refresh the panel.
     */
    @Override
    public void onPlaylistTrackRemoved() {
    }

    public void onStop() {
        BottomPanelContent panel = panelModes.get(displayMode);
        if (panel != null) {
            panel.onStop();
        }
    }

    /**
     * Calls the panel's onDestroy. The panel's onDetach is reached through onPause instead.
     */
    public void onDetach() {
        BottomPanelContent panel = panelModes.get(displayMode);
        if (panel != null) {
            panel.onDestroy();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (layoutSizeChangedListener != null) {
            layoutSizeChangedListener.onSizeChanged(w, h);
        }
    }

    public int getBottomPanelHeight() {
        return bottomPanelHeight;
    }

    public void setLayoutSizeChangedListener(SizeChangeListener layoutSizeChangedListener) {
        this.layoutSizeChangedListener = layoutSizeChangedListener;
    }

    public void setPlayListItemNewlyAddedCount(int counter) {
        this.playListAddedCount = counter;
    }

    public int getPlayListAddedCount() {
        return playListAddedCount;
    }

    @Override
    public void onChannelTypeChanged() {
        // Chooses the radio or mini-player layout from the channel type. setDisplayMode ignores
        // the call when the mode is unchanged.
        if (ChannelManager.isRadioMode()) {
            setDisplayMode(DisplayMode.RADIO_PLAYER_MODE);
        } else {
            setDisplayMode(DisplayMode.MINI_PLAYER_MODE);
        }
    }

    @Override
    public void onChannelFocusChanged() {
    }

    @Override
    public void onChannelInitialized() {
    }
}
