/*
 * Refreshes a ChannelActivity when a playlist-changed broadcast arrives, choosing the work by the
 * integer PLAYLIST_EVENT extra. Only event 211 rebuilds the pager from ChannelManager's channel
 * list and resets the title, indicator, keep button, checks and offline mode. Other events only
 * refresh pages or update offline mode. The receiver holds the activity it was built with and
 * changes it directly.
 */
package com.nhn.android.music.playlist.ui.multiple;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.nhn.android.music.playlist.ChannelManager;
import com.nhn.android.music.playlist.PlayListElement;
import com.nhn.android.music.playlist.PlayListManager;
import com.nhn.android.music.utils.Logger2;

class PlayListChangeReceiver extends BroadcastReceiver {

    final ChannelActivity activity;

    PlayListChangeReceiver(ChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any exception is logged with its stack trace and not rethrown, so a failed update leaves
        // the screen as it was.
        try {
            handlePlayListChanged(intent);
        } catch (Exception e) {
            Logger2.error(ChannelActivity.TAG, Log.getStackTraceString(e));
        }
    }

    private void handlePlayListChanged(Intent intent) {
        if (!"com.nhn.android.music.intent.action.PLAYLIST_CHANGED".equals(intent.getAction())) {
            return;
        }
        // A missing extra gives -1, which is not 211, 209 or 204, so it takes the refreshPages
        // path.
        int event = intent.getIntExtra("PLAYLIST_EVENT", -1);

        // Event 209 only re-reads offline mode for the current channel id; event 204 does nothing;
        // every other non-211 event refreshes pages.
        if (event != 211) {
            if (event == 209) {
                activity.setOfflineMode(PlayListManager.isOfflinePlayerMode(activity.getCurrentChannelId()));
            }
            if (event != 204 && event != 209) {
                activity.refreshPages();
            }
            return;
        }

        // The adapter gets the new channel list and is notified before the indicator and title are
        // updated.
        activity.pagerAdapter.setPlayLists(ChannelManager.getChannels());
        activity.pagerAdapter.notifyDataSetChanged();
        activity.updateIndicator();
        activity.updateTitle();
        activity.updateKeepButton();
        activity.clearAllChecks();

        PlayListElement currentChannel = activity.getCurrentChannel();
        if (currentChannel != null) {
            activity.setOfflineMode(currentChannel.isOffline());
        }
        // Here the event is 211, so this test passes and pages are refreshed last.
        if (event != 204 && event != 209) {
            activity.refreshPages();
        }
    }
}
