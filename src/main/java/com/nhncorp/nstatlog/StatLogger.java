/*
 * Builds tagged senders that all share one request factory and one small thread pool, so every
 * sender created here queues work on the same two threads.
 */
package com.nhncorp.nstatlog;

import android.content.Context;

import com.nhncorp.nstatlog.ace.CoachMarkQueue;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class StatLogger {

	private ExecutorService executor;
	private CoachMarkFactory httpFactory;
	private Context context;

	public StatLogger(Context context, String httpMethod) {
		this.context = context;
		this.httpFactory = new CoachMarkFactory(httpMethod, context);
		this.executor = createExecutor();
	}


	protected ThreadPoolExecutor createExecutor() {
		// With both threads busy and four tasks already queued, a new task evicts the oldest
		// queued one instead of being rejected, so bursts lose older entries.
		ThreadPoolExecutor.DiscardOldestPolicy handler = new ThreadPoolExecutor.DiscardOldestPolicy();
		LinkedBlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(4);
		ThreadPoolExecutor executor = new ThreadPoolExecutor(2, 2, 0L, TimeUnit.SECONDS, workQueue, handler);
		return executor;
	}

	public CoachMarkQueue createSender(String tag) {
		return new CoachMarkQueue(context, tag, httpFactory, executor, true);
	}

}
