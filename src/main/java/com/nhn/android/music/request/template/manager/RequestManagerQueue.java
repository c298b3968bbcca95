package com.nhn.android.music.request.template.manager;

import java.util.LinkedList;
import java.util.Queue;

/**
 * First-in, first-out holder of managers waiting to run. offer skips null managers and those
 * reporting size zero, so poll returns only managers that had requests when they were offered.
 */
public class RequestManagerQueue {
	private final Queue<RequestManager> queue;

	public RequestManagerQueue() {
		queue = new LinkedList<RequestManager>();
	}

	public static RequestManagerQueue create() {
		return new RequestManagerQueue();
	}

	public final void offer(RequestManager requestManager) {
		if (requestManager != null && requestManager.size() > 0) {
			queue.offer(requestManager);
		}
	}

	public final RequestManager poll() {
		return queue.poll();
	}

	public final boolean hasNext() {
		return queue.peek() != null;
	}

	public final void clear() {
		queue.clear();
	}

}
