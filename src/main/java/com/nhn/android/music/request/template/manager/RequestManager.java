/*
 * Contract shared by the parallel, sequential and no-op managers: queue templates, set one
 * listener and local-only mode, then execute, cancel or query the run.
 */
package com.nhn.android.music.request.template.manager;

import com.nhn.android.music.request.template.callback.RequestListener;

import java.util.List;

/**
 * Template 실행자
 */
public interface RequestManager<REQUEST> {

	void setListener(RequestListener listener);

	void add(REQUEST request);

	void addAll(List<REQUEST> request);

	void setForceLocal(boolean forceLocal);

	<T> void execute();

	void cancel(boolean release);

	void cancelAll();

	boolean isRunning();

	int size();
}
