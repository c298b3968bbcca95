/*
 * Adds tracks to a playlist channel on a shared background executor and reports the outcome
 * through toasts and a listener. doInBackground picks the target channel, validates the tracks,
 * keeps the playlist within 1000 items and adds them, publishing toasts through onProgressUpdate;
 * every path returns a Callback that onPostExecute runs.
 */
package com.nhn.android.music.playlist;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nhn.android.music.ActivityTrackerFacade;
import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.R;
import com.nhn.android.music.controller.LogInHelper;
import com.nhn.android.music.controller.PreferenceHelper;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.utils.ExecutorAsyncTask;
import com.nhn.android.music.utils.SpanTextFactory;
import com.nhn.android.music.utils.ToastUtils;
import com.nhn.android.music.utils.TrackUtils;
import com.nhn.android.music.view.component.DialogFactory;
import com.nhn.android.music.view.component.list.ItemClickMode;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

class PlayListInsertTask extends ExecutorAsyncTask<Void, Spannable, Callback> {

    /**
     * Worker threads are named after the class with a running counter, such as
     * PlayListInsertTask#1.
     */
    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger threadCount = new AtomicInteger(1);

        public Thread newThread(Runnable r) {
            return new Thread(r, PlayListInsertTask.class.getSimpleName() + "#" + threadCount.getAndIncrement());
        }
    };

    private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(1);
    private static final ThreadPoolExecutor.DiscardPolicy rejectPolicy = new ThreadPoolExecutor.DiscardPolicy();

    /**
     * One thread and a one-slot queue with DiscardPolicy: while one task runs and another waits,
     * any further task handed to this executor is dropped with no error and no callback.
     */
    private static final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, workQueue, threadFactory, rejectPolicy);

    private PlayListManager playListManager;
    List<Track> tracks;
    PlayListSource source;
    InsertOption option;
    PlayListEventListener callback;

    PlayListInsertTask(PlayListManager playListManager, PlayListSource source, List<Track> tracks, InsertOption option, PlayListEventListener callback) {
        this.playListManager = playListManager;
        // Copying lets the list be trimmed without touching the caller's list, but the Track
        // objects stay shared; a null source falls back to the default source.
        this.tracks = new ArrayList<Track>(tracks);
        this.source = (source == null) ? PlayListSource.createDefault() : source;
        this.option = option;
        this.callback = callback;
    }

    @Override
    public ThreadPoolExecutor getExecutor() {
        return executor;
    }

    /**
     * Listen options target the channel named by the source id, switching to an id generated from
     * it when that channel exists and is deletable, kept, or the option is
     * CMD_TYPE_LISTEN_SELECTION; other options use the focused channel, and an empty id becomes
     * CHANNEL_UNSPECIFIED.
     */
    private String getChannelId() {

        String channelId;

        if (InsertOptionUtils.isListenOptionEnabled(option)) {
            channelId = source.getId();
            PlayListElement channel = ChannelManager.getChannel(channelId);
            if (channel != null && (channel.isDeletable() || channel.isKept() || option == InsertOption.CMD_TYPE_LISTEN_SELECTION)) {
                channelId = ChannelManager.generateChannelId(channelId);
            }
        } else {
            channelId = ChannelManager.getFocusedChannelId();
        }

        return TextUtils.isEmpty(channelId) ? "CHANNEL_UNSPECIFIED" : channelId;
    }

    @Override
    protected Callback doInBackground(Void... params) {

        // Sets preferredPlayExistingDownloadTrack to the string true on each track from
        // GROUP_SAVED_MUSIC, which also changes the caller's Track objects.
        if (TextUtils.equals(source.getId(), "GROUP_SAVED_MUSIC")) {
            for (Track track : tracks) {
                track.setValue("preferredPlayExistingDownloadTrack", String.valueOf(true));
            }
        }

        // Read before getChannelId so the two can be compared: existing items count toward the cap
        // only when the tracks go to the focused channel.
        final String focusedChannelId = ChannelManager.getFocusedChannelId();
        final String channelId = getChannelId();

        final InsertResult insertResult = PlayListInsertUtils.createInsertResult(tracks, option);
        // A result of -1 adds nothing; the listener gets a null channel and 0 added items.
        if (insertResult.getResult() == -1) {
            return new Callback() {
                @Override
                public void onComplete() {
                    if (callback != null) {
                        callback.onPlayListEvent(insertResult.getResult(), insertResult.getFlags(), null, 0, insertResult.getValidTrackCount());
                        callback.onInsertResult(insertResult);
                    }
                }
            };
        }

        // 오프라인 재생 모드에서 전체 듣기인 경우 확인 다이얼로그를 띄운다.
        if (PlayListManager.isOfflinePlayerMode() && TrackUtils.hasRemoteTrack(insertResult.getValidTracks()) && option == InsertOption.CMD_TYPE_LISTEN_ALL) {
            return new Callback() {
                @Override
                public void onComplete() {
                    showConfirmDialog(
                            (dialog, action) -> onPlayConfirmed(dialog, action),
                            (dialog, action) -> notifyInsertResult(insertResult, dialog, action)
                    );
                }

                // Leaves offline mode and resubmits this task's copy of the tracks with the same
                // source, option and listener, so the whole insert starts over.
                private void onPlayConfirmed(MaterialDialog dialog, DialogAction action) {
                    PlayListManager.setOfflinePlayerMode(false);
                    PlayListManager.addToPlayList(source, tracks, option, callback);
                }

                // Cancelling reports result -1, flags 512, no channel and -1 added items.
                private void notifyInsertResult(InsertResult insertResult, MaterialDialog dialog, DialogAction action) {
                    if (callback != null) {
                        callback.onPlayListEvent(-1, 512, null, -1, 0);
                        callback.onInsertResult(insertResult);
                    }
                }
            };
        }

        Context context = MusicApplication.getAppContext();
        int removeItemCount = 0;
        boolean shouldHandleLimit = false;
        // Other or no focused channel: only the new tracks are capped, trimming them with a toast
        // when there are more than 1000.
        if (TextUtils.isEmpty(focusedChannelId) || !TextUtils.equals(focusedChannelId, channelId)) {
            if (insertResult.getValidTrackCount() > 1000) {
                insertResult.trimValidTracks();
                publishProgress(new SpannableString(context.getString(
                        R.string.popup_playlist_autodelete_toast,
                        1000)
                ));
            }
        } else {
            // Same channel: items the insert result lists as playlist items are removed first and
            // subtracted; example: 600 current plus 300 new with 100 removed gives 800.
            int totalCount = playListManager.getCurrentPlayListItemCount() + insertResult.getValidTrackCount();
            if (insertResult.getPlayListItemCount() > 0) {
                removeItemCount = PlayListManager.removePlayLists(insertResult.getPlayListItems(), false, InsertOptionUtils.isListenOption(option));
                totalCount -= removeItemCount;

                if (totalCount > 1000) {
                    shouldHandleLimit = true;
                    insertResult.trimValidTracks();
                }

                if (removeItemCount > 0) {
                    // Example: 300 valid and 100 removed without the cap shows 200; 80 valid and
                    // 100 removed gives -20, so 100 is shown instead.
                    int validCount = insertResult.getValidTrackCount() - (shouldHandleLimit ? 0 : removeItemCount);

                    validCount = (validCount > 0 ? validCount : removeItemCount);

                    if (PlayListManager.isMultipleModeEnabled()) {
                        publishProgress(createHighlightedText(
                                context.getString(R.string.msg_removed_tracks_duplicated_multi, validCount),
                                context.getString(R.string.msg_add_tracks_to_playlist_multi_highlight)
                        ));
                    } else {
                        publishProgress(new SpannableString(context.getString(R.string.msg_removed_tracks_duplicated, validCount)));
                    }
                }
            }

            // Still over the cap, so old items are dropped; the autodelete toast appears only when
            // the insert result had no playlist items, so it never follows the duplicate message.
            if (totalCount > 1000) {
                removeItemCount += trimPlayList(insertResult.getValidTracks());

                if (insertResult.getValidTrackCount() > 0 && insertResult.getPlayListItemCount() == 0) {
                    publishProgress(new SpannableString(context.getString(
                            R.string.popup_playlist_autodelete_toast,
                            1000)
                    ));
                }
            }
        }

        // Runs after every removal and trim above, so the tracks added here are not themselves
        // removed by the cap handling.
        final int addedCount = playListManager.addItems(channelId, source, option, insertResult.getValidTracks());

        // The add message is published only when removeItemCount stayed 0; multi mode picks a
        // new-playlist or highlighted-count message, single mode a previous-playlist or
        // plain-count one.
        if (removeItemCount == 0) {
            if (PlayListManager.isMultipleModeEnabled()) {
                if (InsertOptionUtils.isListenOption(option)) {
                    publishProgress(new SpannableString(context.getString(R.string.msg_add_tracks_to_new_playlist)));
                } else {
                    publishProgress(createHighlightedText(
                            context.getString(R.string.msg_add_tracks_to_playlist_multi, insertResult.getValidTrackCount()),
                            context.getString(R.string.msg_add_tracks_to_playlist_multi_highlight)
                    ));
                }
            } else if (InsertOptionUtils.isListenOption(option) && PlayListManager.getItemClickMode() == ItemClickMode.PLAY) {
                publishProgress(new SpannableString(context.getString(R.string.msg_add_tracks_to_prev_playlist)));
            } else {
                publishProgress(new SpannableString(context.getString(R.string.msg_add_tracks_to_playlist, insertResult.getValidTrackCount())));
            }
        }

        return new Callback() {
            @Override
            public void onComplete() {
                if (callback != null) {
                    callback.onPlayListEvent(insertResult.getResult(), insertResult.getFlags(), channelId, addedCount, insertResult.getValidTrackCount());
                    callback.onInsertResult(insertResult);
                }
            }
        };
    }

    /**
     * An empty highlight returns the text plain; otherwise SpanTextFactory colours it with
     * toast_text_highlight_color.
     */
    private Spannable createHighlightedText(String text, String highlightedText) {
        if (TextUtils.isEmpty(highlightedText)) {
            return new SpannableString(text);
        }

        return SpanTextFactory.highlightText(
                text, highlightedText,
                MusicApplication.getAppContext().getResources().getColor(R.color.toast_text_highlight_color)
        );
    }

    /**
     * Returns a removal count for making room under 1000. An input of 1000 or more clears the
     * playlist and cuts the input's tail to 1000, returning the tracks cut; otherwise itemCount +
     * input - 1000 items go, from the end when the order preference is 100, else from the start;
     * example: 950 items and 100 input remove 50.
     */
    private int trimPlayList(List<Track> tracks) {
        int inputCount = tracks.size();

        if (inputCount == 0) {
            return 0;
        }

        if (inputCount >= 1000) {
            PlayListManager.clearItems();

            if (inputCount > 1000) {
                int adjustCount = inputCount - 1000;
                for (int i = 0; i < adjustCount; i++) {
                    tracks.remove(tracks.size() - 1);
                }
                return adjustCount;
            }
            return 0;
        }

        int removeCount = PlayListManager.getItemCount() + inputCount - 1000;
        ArrayList<PlayListItem> removeItems = new ArrayList<PlayListItem>();
        int itemCount = PlayListManager.getItemCount();

        for (int i = 0; i < removeCount; i++) {
            removeItems.add(PlayListManager.getTrack(
                            (PreferenceHelper.getInstance().getPlaylistOrder() == 100) ?
                                    itemCount - i - 1 :
                                    i
                    )
            );
        }

        return PlayListManager.removePlayLists(removeItems, false, InsertOptionUtils.isListenOption(option));
    }

    /**
     * With no top activity nothing is shown and neither callback runs, so the listener hears
     * nothing; the dialog cannot be cancelled, so a button must decide.
     */
    private void showConfirmDialog(com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback onPositive, com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback onNegative) {
        Activity activity = ActivityTrackerFacade.getTopActivity();

        if (activity == null) {
            return;
        }

        DialogFactory
                .createDialog(activity)
                .content(R.string.popup_saveplay_release_text)
                .positiveText(activity.getString(R.string.play_text))
                .onPositive(onPositive)
                .negativeText(activity.getString(R.string.btn_cancel))
                .onNegative(onNegative)
                .cancelable(false)
                .show();
    }

    @Override
    protected void onProgressUpdate(Spannable... values) {
        // Toasts only for logged-in users, and only the first published value.
        if (LogInHelper.getInstance().isLoggedIn()) {
            ToastUtils.showTextToast(values[0]);
        }
    }

    @Override
    protected void onPostExecute(Callback async) {
        if (async == null) {
            return;
        }

        async.onComplete();
    }
}
