/*
 * Switches the playlist between multiple-channel and single-channel mode off the main thread.
 * onPreExecute stops playback, and doInBackground shows the progress dialog through
 * publishProgress. It then either marks the focused channel as kept or merges every channel into
 * one unspecified channel. onPostExecute dismisses the dialog, saves the mode, broadcasts a
 * playlist change and shows a toast with the count. The Activity is held weakly, and the dialog is
 * shown only while that Activity is still reachable.
 */
package com.nhn.android.music.playlist;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.util.SparseArrayCompat;
import android.text.TextUtils;

import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.R;
import com.nhn.android.music.controller.PreferenceHelper;
import com.nhn.android.music.playback.PlaybackControl;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.utils.ProgressController;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.utils.ToastUtils;
import com.nhn.android.music.view.component.HeaderVisibilityCallback;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.List;

public class MultiplePlaylistTask extends AsyncTask<Void, Void, Integer> {

    private WeakReference<Activity> activityRef;
    private WeakReference<HeaderVisibilityCallback> progressRef;
    private HeaderVisibilityCallback progress;
    private boolean multiple;

    private static final String TAG = "t";

    public MultiplePlaylistTask(Activity activity, boolean multiple) {
        activityRef = new WeakReference<Activity>(activity);
        // The callback wrapping the progress dialog is held strongly by the task, so progressRef
        // stays valid until progress and the result are posted.
        progress = new HeaderVisibilityCallback(new MultiplePlaylistProgressDialog(activity, multiple));
        progressRef = new WeakReference<HeaderVisibilityCallback>(progress);
        this.multiple = multiple;
    }

    @Override
    protected void onPreExecute() {
        // Playback is stopped only when a track is prepared, before the background step rewrites
        // channels.
        if (PlaybackControl.isPrepared()) {
            PlaybackControl.stopPlayback();
        }
    }

    @Override
    protected Integer doInBackground(Void... params) {
        PlayListManager playListManager = PlayListManager.getInstance();

        // An uninitialized manager yields 0, which skips the toast; onPostExecute still saves the
        // mode and broadcasts.
        if (!playListManager.isInitialized()) {
            return 0;
        }

        // publishProgress runs onProgressUpdate on the main thread, so the dialog appears only
        // after the manager check has passed.
        publishProgress();

        try {
            if (multiple) {
                final PlayListElement curPlaylistChannel = ChannelManager.getFocusedChannel();
                if (curPlaylistChannel == null) {
                    return 0;
                }

                // In multiple mode the count is the size of the focused channel's store. An empty
                // channel returns 0 and is not marked as kept.
                int itemCount = curPlaylistChannel.getType().getSize();
                if (itemCount > 0) {
                    ChannelManager.setKeep(curPlaylistChannel.getName(), true, true);
                }

                return itemCount;
            } else {

                // In single mode the items of every channel are merged into a snapshot. They are
                // copied into the unspecified channel, and then every other channel is removed.
                PlayListSnapshot playListSnapshot = buildSnapshot();
                if (playListSnapshot.getCount() == 0) {
                    return 0;
                }

                // The copies are built before addChannel and before the other channels are
                // removed.
                List<PlayListItem> copied = playListSnapshot.copyForChannel("CHANNEL_UNSPECIFIED");

                ChannelManager.INSTANCE.addChannel("CHANNEL_UNSPECIFIED", "GROUP_UNSPECIFIED", "\uae30\ud0c0", copied);
                ChannelManager.INSTANCE.removeChannelsExceptId("CHANNEL_UNSPECIFIED");

                // This is read after addChannel, so it gives the copy's id when the current item
                // was copied. The order of the matching item becomes the playlist index.
                if (playListSnapshot.getCurrentItemId() > 0) {
                    PlayListItem currentItem = PlayListManager.resolvePlayListItemForId(playListSnapshot.getCurrentItemId());
                    if (currentItem != null) {
                        int order = currentItem.getOrder();
                        PlayListManager.setPlayListIndex(order);
                    }
                }
                return playListSnapshot.getCount();
            }
        } catch (Exception e) {
            Logger2.b(TAG, e.getLocalizedMessage());
            return 0;
        }
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        Activity activity = activityRef.get();
        ProgressController controller = progressRef.get();
        if (activity != null && controller != null) {
            controller.show(activity);
        }
    }

    @Override
    protected void onPostExecute(Integer count) {
        // The dialog is dismissed and the change is broadcast with event 210 whatever the count,
        // including 0.
        ProgressController controller = progressRef.get();
        if (controller != null) {
            controller.dismiss();
        }
        PreferenceHelper.getInstance().setPlaylistMultiMode(multiple);

        Intent intent = new Intent("com.nhn.android.music.intent.action.PLAYLIST_CHANGED");
        intent.putExtra("PLAYLIST_EVENT", 210);
        MusicApplication.getAppContext().sendBroadcast(intent);

        if (count == 0) {
            return;
        }

        if (multiple) {
            ToastUtils.showResToast(R.string.playlist_enabled_multiple_toast);
        } else {
            // The disabling toast formats the merged item count into its string.
            ToastUtils.showToast(ResourceUtils.getAppString(R.string.playlist_disabled_multiple_toast, count));
        }
    }


    /**
     * Orders the channels with a kept channel at slot 0, the focused channel at slot 1 and the
     * rest from slot 2 in list order. SparseArrayCompat.valueAt walks its keys in ascending order,
     * so channels [A, B(focused), C] are read as B, A, C. Their items are then gathered into one
     * snapshot.
     */
    private PlayListSnapshot buildSnapshot() throws Exception {
        List<PlayListElement> channels = ChannelManager.getChannels();
        SparseArrayCompat<PlayListElement> sorted = new SparseArrayCompat<>();

        String currentChannelId = ChannelManager.getFocusedChannelId();
        int defaultOrder = 2;

        for (PlayListElement channel : channels) {
            if (channel.isKept()) {
                sorted.put(0, channel);
            } else if (TextUtils.equals(currentChannelId, channel.getName())) {
                sorted.put(1, channel);
            } else {
                sorted.put(defaultOrder++, channel);
            }
        }

        // This preference makes the snapshot key items by track, so the same track found in
        // several channels collapses into one entry.
        boolean multipleMode = PreferenceHelper.getInstance().isPreventDuplicatePlaylist();

        PlayListItem currentItem = PlayListManager.getCurrentPlayListItem();
        PlayListSnapshot playListSnapshot = new PlayListSnapshot(multipleMode);
        playListSnapshot.setCurrentItemId((currentItem != null) ? currentItem.getItemId() : 0);

        for (int i = 0, end = sorted.size(); i < end; i++) {
            PlayListElement channel = sorted.valueAt(i);
            // The cap is checked before each channel, so the last channel added can push the map
            // past 1000. getCount and copyForChannel both cap at 1000.
            if (playListSnapshot.getCount() >= 1000) {
                break;
            }
            Collection<PlayListItem> items = PlayListManager.getPlayListItemsByChannelId(channel.getName(), false, true);
            playListSnapshot.addItems(items);
        }

        return playListSnapshot;
    }
}
