/*
 * Contract between the panel view and each panel content: the view reads the layout id and display
 * mode, calls bindViews with itself, and then forwards refresh, playback and lifecycle calls to
 * the content being shown.
 */
package com.nhn.android.music.miniplayer;

import android.content.Context;

import com.nhn.android.music.miniplayer.BottomRegionPanelContentView.DisplayMode;

/**
 * One content of the bottom panel (mini player, radio player). BottomRegionPanelContentView
 * inflates getLayoutResId(), binds it, and forwards lifecycle and playback events to the shown one.
 */
public interface BottomPanelContent {

    void bindViews(Context context, BottomRegionPanelContentView panel);

    int getLayoutResId();

    DisplayMode getDisplayMode();

    void refreshAll();

    void refreshProgress();

    void onPlaybackStateChanged();

    void onResume();

    void onPanelRefresh();

    void onDetach();

    void onFocusCleared();

    void onStop();

    void onRelease();

    void onDestroy();
}
