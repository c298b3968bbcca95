package com.nhn.android.music.request.template.manager;

/**
 * Lifecycle of a manager run: idle, running, then finished.
 */
public enum RequestState {
	IDLE,
	RUNNING,
	FINISHED;
}
