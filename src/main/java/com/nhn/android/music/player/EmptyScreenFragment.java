/*
 * Shows the player's empty state, which has one button that reloads the domestic chart and sends a
 * "ply.top100" click-statistics event. Every screen-panel callback is a no-op, so the fragment
 * ignores the host's listener and playback events. asFragment returns the fragment itself so the
 * host can place it.
 */
package com.nhn.android.music.player;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nhn.android.music.R;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.chart.ChartLoader;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.utils.ViewClickHelper;
import com.nhn.android.music.view.activities.BaseFragment;

public class EmptyScreenFragment extends BaseFragment implements IMusicPlayerScreenPanel {

    private final View.OnClickListener clickListener = view -> onAddTop100Clicked(view);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.music_player_empty_layout, container, false);

        // The button is looked up inside the inner layout, not the root, so both ids must exist in
        // music_player_empty_layout; otherwise findViewById returns null and setOnClickListener
        // throws.
        View layer = contentView.findViewById(R.id.music_player_empty_layout);
        ImageView btnAddTop100 = (ImageView) layer.findViewById(R.id.btn_music_player_add_top100);
        btnAddTop100.setOnClickListener(clickListener);

        return contentView;
    }

    @Override
    public void setListener(ScreenPanelListener listener) {

    }

    @Override
    public void clearListener() {

    }

    @Override
    public void onTrackChanged(Track track) {

    }

    @Override
    public void onPlaybackPositionChanged(int position, int duration, int bufferingPercent) {

    }

    /**
     * The handler switches on the view id, so only the top-100 button acts and any other id falls
     * out of the switch. ViewClickHelper.isClickAllowed is checked first, and the early return
     * skips both the chart reload and the statistics event when it refuses the click.
     */
    private static void onAddTop100Clicked(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.btn_music_player_add_top100:
                if (!ViewClickHelper.isClickAllowed(view, true)) {
                    return;
                }
                ChartLoader.reloadDomesticChart();
                NClickSender.getInstance().requestClick("ply.top100");
                break;
        }
    }

    @Override
    public void onPlaybackPrepared() {

    }

    @Override
    public void onPlaybackStarted() {

    }

    @Override
    public void onPlaybackReleased() {

    }

    @Override
    public void onPlaybackCompleted() {

    }

    @Override
    public void onShuffleChanged() {

    }

    @Override
    public void onRepeatChanged() {

    }

    @Override
    public Fragment asFragment() {
        return this;
    }

}
