/*
 * Shows the download queue: tracks from DownloadedTrackList that are not yet DOWNLOADED, with
 * start/pause and cancel-all controls and a cancel action on each row. onCreateView binds the
 * views and opens login when the user is logged out. onResume calls loadDownloads, which rebuilds
 * downloadTracks and registers this fragment with RequestListenerRegistry, MusicDownloadService
 * and DownloadedTrackList; onPause and hiding unregister it again. Service callbacks update row
 * progress, drop removed rows and recompute the downloading flag, which updateControls turns into
 * labels, icons, title and count text on both control bars. downloadTracks is one list shared by
 * the fragment, its adapter and the nested listeners.
 */
package com.nhn.android.music.mymusic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nhn.android.music.CommonContentFragment;
import com.nhn.android.music.R;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.callback.DownloadStateListener;
import com.nhn.android.music.controller.Job;
import com.nhn.android.music.controller.LogInHelper;
import com.nhn.android.music.controller.LoginResultListener;
import com.nhn.android.music.controller.LoginStateListener;
import com.nhn.android.music.controller.MusicDownloadService;
import com.nhn.android.music.controller.RequestListenerRegistry;
import com.nhn.android.music.download.DownloadCancelAllCallback;
import com.nhn.android.music.download.DownloadFinishedCallback;
import com.nhn.android.music.download.DownloadedTrackList;
import com.nhn.android.music.mymusic.downloadqueue.DownloadCancelListener;
import com.nhn.android.music.mymusic.downloadqueue.DownloadQueueAdapter;
import com.nhn.android.music.model.entry.DownloadTrack;
import com.nhn.android.music.model.entry.DownloadTrack;
import com.nhn.android.music.model.entry.DownloadTrack;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.request.MusicContentRequest;
import com.nhn.android.music.utils.AdjustPaddingLayoutInflater;
import com.nhn.android.music.utils.ProgressDialogHelper;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.view.component.DialogFactory;
import com.nhn.android.music.view.component.DownloadControlLayout;
import com.nhn.android.music.view.component.EmptyViewBuilder;
import com.nhn.android.music.view.component.EmptyViewContainer;
import com.nhn.android.music.view.component.TitleView;
import com.nhn.android.music.view.component.TrackListView;

import java.util.ArrayList;

/**
 * 다운로드 목록 담당.
 */
public class DownloadManagerFragment extends CommonContentFragment implements DownloadStateListener, DownloadCancelListener {

    /**
     * Queue shown on screen. refreshTrackList fills it with tracks that are not DOWNLOADED, and
     * this same list object is passed to trackAdapter. It is package-private so the nested click
     * listeners can check its size.
     */
    final ArrayList<DownloadTrack> downloadTracks = new ArrayList<DownloadTrack>();
    private TitleView titleView;
    private TrackListView trackListView;
    /**
     * The first three views come from the idle control bar and the "second" ones from the
     * selection bar. Every update writes both sets so the two bars agree.
     */
    private TextView downloadControlText, downloadCancelText, downloadCountText,
            secondDownloadControlText, secondDownloadCancelText, secondDownloadCountText;

    /**
     * True while DownloadedTrackList reports pending downloads. toggleDownloads flips it at once,
     * and refreshDownloadingState reloads it from the store. It decides whether the controls offer
     * pause or start.
     */
    private boolean downloading = false;
    DownloadQueueAdapter trackAdapter;
    private EmptyViewContainer emptyViewContainer;
    /**
     * Format string for the count line. updateControls switches it between download_count_text and
     * waiting_count_text, and updateCountText fills it with the queue size.
     */
    private int countTextResId = R.string.download_count_text;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        inflater = AdjustPaddingLayoutInflater.wrapWithPadding(inflater);
        View v = inflater.inflate(R.layout.main_download_manager, container, false);
        // bindViews creates trackAdapter and the control views that every later refresh and
        // onDestroy use, so it has to run before any of them.
        bindViews(v);

        this.updateScreenName();
        // Added for each created view and removed in onDestroyView, so creating the view again
        // does not stack listeners.
        LogInHelper.getInstance().addLoginStateListener(this.loginListener);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogInHelper.getInstance().removeLoginStateListener(this.loginListener);
    }

    private LoginStateListener loginListener = new LoginChangeListener(this);

    private void updateScreenName() {
        // When the user is logged out this opens login. LoginResultHandler then calls
        // loadDownloads on success or attachToHolder on failure.
        if (!LogInHelper.getInstance().isLoggedIn()) {
            LogInHelper.getInstance().loginActivity(getActivity(), new LoginResultHandler(this));
        }
    }

    private void refreshDownloadingState() {
        this.downloading = DownloadedTrackList.getInstance().hasPendingDownloads();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadDownloads();
    }

    /**
     * Returns at once while logged out, so no list is built and no listener is registered until
     * login succeeds. Otherwise it rebuilds the list first, then attaches the three listeners that
     * onPause and onHiddenChanged remove again.
     */
    void loadDownloads() {
        if (!LogInHelper.getInstance().isLoggedIn()) {
            return;
        }

        refreshList();

        RequestListenerRegistry.getInstance().addListener(false, this);
        MusicDownloadService.getInstance();
        MusicDownloadService.setDownloadListener(new PlaceholderDownloadJob(this));
        DownloadedTrackList.getInstance().setListener(new DownloadFinishedRefresher(this));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only hiding is handled here: the listeners are dropped, and attachToHolder is called
        // when the queue is empty.
        if (hidden) {
            unregisterListeners();
            if (downloadTracks == null || downloadTracks.size() <= 0) {
                attachToHolder();
            }
        }
    }

    private void unregisterListeners() {
        RequestListenerRegistry.getInstance().removeListener(this);
        MusicDownloadService.getInstance();
        MusicDownloadService.setDownloadListener(null);
        DownloadedTrackList.getInstance().setListener((DownloadFinishedCallback) null);
    }

    @Override
    public void onPause() {
        unregisterListeners();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Releases the adapter created in bindViews.
        this.trackAdapter.release();
        super.onDestroy();
    }

    /**
     * Returns false and leaves downloadTracks as it was when the store returns null or no tracks.
     * Example: the store holds A (DOWNLOADED), null and B (WAITING). The null is skipped and A is
     * filtered out, so downloadTracks becomes [B], the count shows 1 and the buttons are enabled.
     */
    private boolean refreshTrackList() {
        final ArrayList<DownloadTrack> tracks = DownloadedTrackList.getInstance().getTrackList(DownloadTrack.Align.ADD);
        if (tracks == null || tracks.size() <= 0) {
            return false;
        }

        downloadTracks.clear();
        for (DownloadTrack track : tracks) {
            if (track == null) {
                continue;
            }

            if (!track.hasState(DownloadTrack.DownloadState.DOWNLOADED)) {
                downloadTracks.add(track);
            }
        }

        updateCountText();

        if (downloadTracks.size() <= 0) {
            // The cancel visibility set here can be overridden when refreshList calls refreshAll,
            // because updateControls hides the cancel buttons while downloading.
            this.setButtonsEnabled(false);
        } else {
            this.setButtonsEnabled(true);
        }

        this.trackAdapter.replaceTracks(downloadTracks);

        return true;
    }

    /**
     * Derives every control from downloading. Example: true gives the pause text and icon and
     * download_ing_title, and hides both cancel buttons. False gives the start text and icon,
     * download_wait_title and waiting_count_text, and shows the cancel buttons.
     */
    private void updateControls() {
        int title, icon;
        String text;
        if (downloading) {
            text = getString(R.string.pause_download_text);
            title = R.string.download_ing_title;
            countTextResId = R.string.download_count_text;
            icon = R.drawable.common_list_btn_pause;
            downloadCancelText.setVisibility(View.GONE);
            secondDownloadCancelText.setVisibility(View.GONE);
        } else {
            text = getString(R.string.start_download_text);
            title = R.string.download_wait_title;
            countTextResId = R.string.waiting_count_text;
            icon = R.drawable.common_list_btn_download;
            downloadCancelText.setVisibility(View.VISIBLE);
            secondDownloadCancelText.setVisibility(View.VISIBLE);
        }

        downloadControlText.setText(text);
        secondDownloadControlText.setText(text);
        downloadControlText.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        secondDownloadControlText.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);

        // Runs after countTextResId is switched above, so the count uses the format of the current
        // mode.
        updateCountText();

        titleView.setTitle(title);
    }

    private void bindViews(View view) {
        this.titleView = (TitleView) view.findViewById(R.id.download_manager_title);
        this.trackListView = (TrackListView) view.findViewById(R.id.tracklist_view);
        this.trackListView.setChoiceMode(android.widget.ListView.CHOICE_MODE_NONE);
        this.trackAdapter = new DownloadQueueAdapter(getActivity());
        this.trackAdapter.setListener(this);
        this.emptyViewContainer = (EmptyViewContainer) view.findViewById(R.id.empty_view_container);
        this.setupControls();
        this.trackListView.setAdapter(this.trackAdapter);
    }

    private void setupControls() {
        // TrackListView receives both bars through setSelectionView. Both bars get handlers that
        // do the same thing, so either bar starts, pauses or cancels the whole queue.
        final DownloadControlLayout idle_controls = new DownloadControlLayout(getActivity());
        this.downloadControlText = (TextView) idle_controls.findViewById(R.id.textview_download_control);
        this.downloadCancelText = (TextView) idle_controls.findViewById(R.id.textview_download_cancel);
        this.downloadCountText = (TextView) idle_controls.findViewById(R.id.textview_download_count);

        final DownloadControlLayout select_controls = new DownloadControlLayout(getActivity());
        this.secondDownloadControlText = (TextView) select_controls.findViewById(R.id.textview_download_control);
        this.secondDownloadCancelText = (TextView) select_controls.findViewById(R.id.textview_download_cancel);
        this.secondDownloadCountText = (TextView) select_controls.findViewById(R.id.textview_download_count);

        downloadControlText.setOnClickListener(new ToggleDownloadsClickListener(this));

        secondDownloadControlText.setOnClickListener(new SelectionToggleDownloadsClickListener(this));

        downloadCancelText.setOnClickListener(new CancelAllClickListener(this));

        secondDownloadCancelText.setOnClickListener(new SelectionCancelAllClickListener(this));

        trackListView.setSelectionView(idle_controls, select_controls);
    }

    /**
     * The click is logged before the dialog appears; only the positive answer reaches
     * onCancelAllConfirmed.
     */
    void confirmCancelAll() {
        NClickSender.getInstance().requestClick("dwm.delall");

        DialogFactory.createDialog(getActivity()).content(R.string.popup_msg_download_all_cancel)
                .positiveText(R.string.text_yes).onPositive((dialog, which) -> onCancelAllConfirmed(dialog, which)).negativeText(R.string.text_no).show();
    }

    private void onCancelAllConfirmed(MaterialDialog dialog, DialogAction which) {
        // Each queued track is cancelled, logged as failed and removed, as a single row cancel
        // does.
        DownloadedTrackList list = DownloadedTrackList.getInstance();
        // Iterates over a copy because removeTrack deletes from downloadTracks inside the loop.
        // Looping over the list itself would throw ConcurrentModificationException.
        for (DownloadTrack track : new ArrayList<DownloadTrack>(downloadTracks)) {
            list.cancelDownload(track, false);
            list.logAndFail(track.getTrack(), null);
            this.removeTrack(track);
        }
    }

    void refreshList() {
        // updateControls calls getString, which needs an attached fragment, so the refresh is
        // skipped for callbacks that arrive while detached.
        if (!isAdded()) {
            return;
        }

        // The result is not checked: refreshAll still runs and reloads downloading from the store,
        // even when the store was empty and the old list was kept.
        this.refreshTrackList();

        this.refreshAll();
        this.trackAdapter.notifyDataSetChanged();
    }

    private void showEmptyView() {
        if (this.emptyViewContainer != null) {
            this.emptyViewContainer.setEmptyView(
                    new EmptyViewBuilder().setImageResId(R.drawable.empty_song_b).setTitleResId(R.string.no_queue_download_music));
            this.emptyViewContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 다운로드 중일 때는 전체 중지 시킨다. 다운로드 중이 아니라면 전체를 다운 시킨다.
     */
    void toggleDownloads() {
        // With an empty queue nothing changes, so the flag cannot flip without tracks.
        if (this.downloadTracks.size() <= 0) {
            return;
        }

        // Must run before the flag is flipped, because it reads the current value. Example:
        // downloading is false with two tracks, so both are marked WAITING, both are requested
        // from the service, "dwm.start" is logged, downloading becomes true and the pause control
        // shows.
        this.changeTrackDownloadState();

        String sendTag;
        if (this.downloading) {
            sendTag = "dwm.pause";
        } else {
            this.startDownloadService();
            sendTag = "dwm.start";
        }

        NClickSender.getInstance().requestClick(sendTag);

        // Flipped here without waiting for the service; onDownloadStarted and refreshAll later
        // overwrite it from DownloadedTrackList.
        this.downloading = !this.downloading;
        this.updateControls();
    }

    private void changeTrackDownloadState() {
        final int size = downloadTracks.size();
        for (int i = 0; i < size; i++) {
            final DownloadTrack track = downloadTracks.get(i);
            // While downloading, each track is cancelled through the store. Otherwise each is only
            // marked WAITING, and startDownloadService sends the actual request.
            if (this.downloading) {
                DownloadedTrackList.getInstance().cancelDownload(track, true);
            } else {
                track.setDownloadState(DownloadTrack.DownloadState.WAITING);
            }
        }

    }

    /**
     * Sends the plain Track of every queued entry, in queue order, and registers this fragment
     * again for request callbacks.
     */
    private void startDownloadService() {
        final ArrayList<Track> tracks = new ArrayList<Track>();
        final int size = downloadTracks.size();
        for (int i = 0; i < size; i++) {
            final DownloadTrack downloadTrack = this.downloadTracks.get(i);
            tracks.add(downloadTrack.getTrack());
        }

        MusicDownloadService.requestDownload(getActivity(), tracks);
        RequestListenerRegistry.getInstance().addListener(false, this);
    }

    @Override
    public void onDownloadUpdated(MusicContentRequest request) {

        if (request == null) {
            return;
        }

        this.trackAdapter.updateDownloadProgress(this.trackListView, request);
    }

    @Override
    public void onDownloadStarted(MusicContentRequest request) {
        // The flag is read from the store rather than set to true, so the controls match what is
        // really pending.
        this.refreshDownloadingState();
        this.updateControls();
    }

    @Override
    public void onDownloadRemoved(MusicContentRequest request) {
        if (request == null) {
            return;
        }

        // Requests without a DownloadTrack are ignored.
        final DownloadTrack track = request.downloadTrack;
        if (track == null) {
            return;
        }

        this.removeTrack(track);
    }

    @Override
    public void onDownloadFailed(MusicContentRequest request) {
        // Only the controls and the count are refreshed; downloadTracks is not rebuilt here.
        this.refreshAll();
    }

    @Override
    public void onCancel(final DownloadTrack track) {
        if (track == null) {
            return;
        }

        NClickSender.getInstance().requestClick("dwm.del");
        DownloadedTrackList list = DownloadedTrackList.getInstance();
        list.cancelDownload(track, false);
        list.logAndFail(track.getTrack(), null);
        this.removeTrack(track);
    }

    /**
     * A track that is not in the list leaves the list unchanged, but the adapter and controls are
     * still refreshed. When the last track leaves, refreshAll disables the buttons and shows the
     * empty view.
     */
    private void removeTrack(final DownloadTrack track) {
        this.downloadTracks.remove(track);
        this.trackAdapter.replaceTracks(downloadTracks);
        this.trackAdapter.notifyDataSetChanged();
        this.refreshAll();
    }

    /**
     * Recomputes the controls from the store and the current list without reloading tracks. With
     * an empty list it disables the controls and shows the empty view.
     */
    void refreshAll() {
        this.refreshDownloadingState();
        this.updateControls();
        this.updateCountText();

        if (downloadTracks.size() <= 0) {
            this.setButtonsEnabled(false);
            this.showEmptyView();
        }
    }

    private void updateCountText() {
        final int size = this.downloadTracks.size();
        // The queue size is the format argument, so with three queued tracks both count views show
        // the current format filled with 3.
        final String downloadCountText = ResourceUtils.getString(countTextResId, size);
        this.downloadCountText.setText(downloadCountText);
        this.secondDownloadCountText.setText(downloadCountText);
    }

    /**
     * Disabling also hides the cancel buttons and enabling shows them; updateControls can hide
     * them again while downloading.
     */
    private void setButtonsEnabled(boolean enabled) {
        this.downloadControlText.setEnabled(enabled);
        this.secondDownloadControlText.setEnabled(enabled);
        this.downloadCountText.setEnabled(enabled);
        this.secondDownloadCountText.setEnabled(enabled);

        if (enabled == false) {
            this.downloadCancelText.setVisibility(View.GONE);
            this.secondDownloadCancelText.setVisibility(View.GONE);
        } else {
            this.downloadCancelText.setVisibility(View.VISIBLE);
            this.secondDownloadCancelText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected String getScreenName() {
        return ResourceUtils.getString(R.string.screen_download_manager_fragment);
    }

    @Override
    public boolean shouldShowMiniPlayer() {
        return true;
    }

    /**
     * Ignores logout notifications. On a login notification it calls attachToHolder only when
     * LogInHelper still reports no login.
     */
    static class LoginChangeListener implements LoginStateListener {
        final DownloadManagerFragment fragment;

        LoginChangeListener(DownloadManagerFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onLoginStateChanged(boolean isLoggedIn) {
            if (isLoggedIn == false) {
                return;
            }

            if (!LogInHelper.getInstance().isLoggedIn()) {
                fragment.attachToHolder();
            }
        }
    }

    /**
     * Receives the result of the login screen opened by updateScreenName.
     */
    static class LoginResultHandler implements LoginResultListener {
        final DownloadManagerFragment fragment;

        LoginResultHandler(DownloadManagerFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onLoginResult(boolean success) {
            if (success) {
                fragment.loadDownloads();
            } else {
                fragment.attachToHolder();
            }
        }
    }

    /**
     * Set as the MusicDownloadService download listener in loadDownloads and cleared in
     * unregisterListeners.
     */
    static class PlaceholderDownloadJob implements Job {
        final DownloadManagerFragment fragment;

        PlaceholderDownloadJob(DownloadManagerFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void execute() {
        }

        @Override
        public boolean isFinished() {
            return false;
        }

    }

    /**
     * Set on DownloadedTrackList in loadDownloads. It refreshes the controls and redraws rows
     * without rebuilding downloadTracks.
     */
    static class DownloadFinishedRefresher implements DownloadFinishedCallback {
        final DownloadManagerFragment fragment;

        DownloadFinishedRefresher(DownloadManagerFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onDownloadFinished() {
            fragment.refreshAll();
            if (fragment.trackAdapter != null) {
                fragment.trackAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The start/pause buttons on both control bars route to toggleDownloads.
     */
    static class ToggleDownloadsClickListener implements View.OnClickListener {
        final DownloadManagerFragment fragment;

        ToggleDownloadsClickListener(DownloadManagerFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View arg0) {
            fragment.toggleDownloads();
        }
    }

    static class SelectionToggleDownloadsClickListener implements View.OnClickListener {
        final DownloadManagerFragment fragment;

        SelectionToggleDownloadsClickListener(DownloadManagerFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View arg0) {
            fragment.toggleDownloads();
        }
    }

    /**
     * Ignores the click when nothing is queued, so no dialog appears for an empty list.
     */
    static class CancelAllClickListener implements View.OnClickListener {
        final DownloadManagerFragment fragment;

        CancelAllClickListener(DownloadManagerFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View arg0) {
            if (fragment.downloadTracks.size() <= 0) {
                return;
            }

            fragment.confirmCancelAll();
        }
    }

    static class SelectionCancelAllClickListener implements View.OnClickListener {
        final DownloadManagerFragment fragment;

        SelectionCancelAllClickListener(DownloadManagerFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            if (fragment.downloadTracks.size() <= 0) {
                return;
            }

            fragment.confirmCancelAll();
        }
    }

    /**
     * Both outcomes reset the progress dialog and rebuild the list from the store. On success
     * downloadTracks and the adapter are emptied first, because refreshTrackList keeps the old
     * rows when the store returns nothing.
     */
    static class CancelAllResultCallback implements DownloadCancelAllCallback {
        final DownloadManagerFragment fragment;

        CancelAllResultCallback(DownloadManagerFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onFailure() {
            ProgressDialogHelper.reset();
            fragment.refreshList();
        }

        @Override
        public void onSuccess() {
            ProgressDialogHelper.reset();

            fragment.downloadTracks.clear();
            fragment.trackAdapter.clearTrackList();
            fragment.refreshList();
        }
    }
}
