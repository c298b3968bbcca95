package com.nhn.android.music.playback.log;

import com.nhn.android.music.playback.PlaybackStatus;

public interface PlaybackEventListener {

	/**
	 * 플레이 시작하면 보낼 로그를 날림.
	 *
	 * @param playbackStatus
	 */
	void onPlaybackStarted(PlaybackStatus playbackStatus);

	/**
	 * trial playback 완료 시 로그 날림
	 *
	 * @param playbackStatus
	 */
	void onTrialTimeout2(PlaybackStatus playbackStatus);

	/**
	 * 플레이 끝까지 들으면 보낼 로그를 날림.
	 *
	 * @param playbackItemStatus
	 */
	void onPlaybackCompleted(PlaybackStatus playbackItemStatus);

}
