/*
 * Feeds the radio player screen with playback progress. Each progress update runs onTick, which
 * does nothing unless the channel is in radio mode. It then reads the duration, buffered percent
 * and position from PlaybackControl and passes them to the activity.
 */
package com.nhn.android.music.radio;

import com.nhn.android.music.playback.PlaybackControl;
import com.nhn.android.music.playlist.ChannelManager;
import com.nhn.android.music.task.IntervalProgressTask;

class RadioPlayerUpdateTask extends IntervalProgressTask {

    final RadioPlayerActivity activity;

	@Override
	protected void onProgressUpdate(Void... result) {
		onTick(result);
	}
	
	public RadioPlayerUpdateTask(RadioPlayerActivity activity, long terms) {
        super(terms);
		this.activity = activity;
	}

	@Override
	protected void onTick(Void... progress) {
		if (!ChannelManager.isRadioMode())
			return;

        int duration = PlaybackControl.getDuration();
        int bufferedPercent = PlaybackControl.getBufferedPercent();
        int position = PlaybackControl.getProgress();
        activity.updateProgress(position, bufferedPercent, duration);
	}
}
