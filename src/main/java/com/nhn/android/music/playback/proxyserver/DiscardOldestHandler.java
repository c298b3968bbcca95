package com.nhn.android.music.playback.proxyserver;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * When the pool rejects a task, it evicts the oldest queued task, closing it if it is an
 * ProxyHttpSession, and queues the new one in its place.
 */
class DiscardOldestHandler implements RejectedExecutionHandler {

	@Override
	public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {

		Runnable otherRunnable = executor.getQueue().poll();

		if (otherRunnable != null && otherRunnable instanceof ProxyHttpSession) {
			ProxyHttpSession session = (ProxyHttpSession) otherRunnable;
			session.close();
		}

		// A bounded queue can still throw here if another thread fills the freed slot first.
		executor.getQueue().add(r);// add current request into queue.
	}

}
