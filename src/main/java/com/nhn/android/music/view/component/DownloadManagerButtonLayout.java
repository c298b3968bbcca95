/*
 * Layout that inflates download_manager_btn_layout and exposes setters for the current track title
 * and the progress bar. It also holds a helper that picks, from the shared downloaded-track list,
 * the one track the button should describe.
 */
package com.nhn.android.music.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nhn.android.music.R;
import com.nhn.android.music.download.DownloadedTrackList;
import com.nhn.android.music.model.entry.DownloadTrack;
import com.nhn.android.music.model.entry.DownloadTrack.Align;
import com.nhn.android.music.model.entry.DownloadTrack.DownloadState;

import java.util.ArrayList;

public class DownloadManagerButtonLayout extends LinearLayout {

    private TextView trackTitleView;

    private ProgressBar progressBar;

    private TextView controlText;

    private TextView countBadge;

    public DownloadManagerButtonLayout(Context context) {
        this(context, null);
    }

    public DownloadManagerButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.download_manager_btn_layout, this, true);

        // Child views are looked up here; the one-argument constructor also comes through
        // this constructor, so every field is set either way.
        controlText = (TextView)findViewById(R.id.textview_download_control);

        trackTitleView = (TextView)findViewById(R.id.textview_download_track_title);

        progressBar = (ProgressBar)findViewById(R.id.download_manager_button_progressbar);

        countBadge = (TextView)findViewById(R.id.textview_download_count_badge);

    }

    public void setDownloadingTrackTitleText(String downloadingTrackTitle) {
        trackTitleView.setText(downloadingTrackTitle);
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    /**
     * Picks one track by state priority: the first DOWNLOADING track wins at once, else the first
     * WAITING one, else the first PAUSED or STOPPED one. For paused A, waiting B, stopped C it
     * returns B; for paused A, stopped C it returns A. Null entries are skipped. A null list, no
     * match or any thrown exception all yield null.
     */
    private DownloadTrack getCurrentDownloadTrack() {
        try {
            DownloadTrack downloadingTrack = null;
            DownloadTrack waitingTrack = null;
            DownloadTrack stoppedTrack = null;
            ArrayList<DownloadTrack> trackList = DownloadedTrackList.getInstance().getTrackList(
                    Align.ADD);
            if (trackList == null) {
                return null;
            }

            for (DownloadTrack track : trackList) {
                if (track == null) {
                    continue;
                }

                // Ending the scan here is safe because no later track can outrank a downloading
                // one.
                if (track.hasState(DownloadState.DOWNLOADING)) {
                    downloadingTrack = track;
                    break;
                }

                // Only the first match of each lower priority is kept, so list order decides
                // between tracks in the same state.
                if (waitingTrack == null && track.hasState(DownloadState.WAITING)) {
                    waitingTrack = track;
                } else if (stoppedTrack == null
                        && (track.hasState(DownloadState.PAUSED) || track
                                .hasState(DownloadState.STOPPED))) {
                    stoppedTrack = track;
                }

            }

            if (downloadingTrack != null)
                return downloadingTrack;
            else if (waitingTrack != null)
                return waitingTrack;
            else
                return stoppedTrack;

        } catch (Exception e) {
            return null;
        }
    }

}
