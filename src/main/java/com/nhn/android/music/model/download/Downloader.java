/*
 * Holds pending download requests in a list and runs one low-priority worker thread that takes
 * them from the front. enqueueRequest adds a request while holding the queue lock. It skips any
 * request whose URL is already queued and starts a worker if none is alive. Pending requests are
 * cancelled by removeQueuedByUrl, and the request the worker is handling is cancelled by
 * cancelRunningByUrl or cancelRunning. onWorkerExit clears the worker reference, so the next
 * enqueue creates a fresh thread.
 */
package com.nhn.android.music.model.download;

import com.nhn.android.music.request.DownloadRequest;
import com.nhn.android.music.utils.Logger2;

import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Downloader {

	public Downloader() {
		queue = new ArrayList<DownloadRequest>();
		deferredQueue = new ArrayList<DownloadRequest>();
	}

	/**
	 * Pending requests, read and changed only while synchronized on this list; index 0 is the next
	 * one handed out.
	 */
	public ArrayList<DownloadRequest> queue;

	/**
	 * Receives duplicate-URL requests when deferDuplicates is true; it has its own lock, separate
	 * from queue.
	 */
	public ArrayList<DownloadRequest> deferredQueue;

	/**
	 * The single worker; null when none has been started, after stopWorker, or after the worker
	 * reports its exit.
	 */
	private DownloadThread workerThread;

	/**
	 * When false, a request whose URL is already queued is dropped; when true, it is kept in
	 * deferredQueue instead.
	 */
	public boolean deferDuplicates = false;

	public void enqueueRequest(DownloadRequest request, int priority) {
		synchronized (queue) {
			Iterator<DownloadRequest> iter = queue.iterator();
			while (iter.hasNext()) {
				DownloadRequest r = iter.next();
				// Any request with an equal URL counts as a duplicate, so the method returns
				// without queueing and without starting a worker.
				if (request.url.equals(r.url)) {
					if (deferDuplicates) {
						deferRequest(request);
					}
					return;
				}
			}

			// Priority 10 is inserted at the head, so it is dequeued next; any other value goes to
			// the tail.
			if (priority == 10) {
				queue.add(0, request);
			} else {
				queue.add(request);
			}
			startWorker();
		}
	}

	private void deferRequest(DownloadRequest request) {
		synchronized (deferredQueue) {
			deferredQueue.add(request);
		}
	}

	DownloadRequest dequeue(DownloadThread workerThread) {
		if(queue == null) {
			return null;
		}
		DownloadRequest request;
		synchronized (queue) {
			if (queue.size() == 0)
				return null;
			// Taking index 0 gives arrival order, except for priority-10 requests that were placed
			// in front.
			request = queue.remove(0);
		}
		Logger2.debug("Downloader", "Dequeuing (ThreadID:" + Thread.currentThread().getId() + ") "  + request.url);
		
		return request;
	}

	public void clearQueue() {
		if(queue == null) {
			return;
		}
		synchronized (queue) {
			if (!queue.isEmpty()) {
				queue.clear();
			}
			// The worker is stopped even when the queue was already empty.
			stopWorker();
		}
	}

	public void startWorker() {
		// A finished Thread cannot be started again, so a new DownloadThread is made whenever the
		// old one is missing or no longer alive.
		if (workerThread == null || !workerThread.isAlive()) {
			workerThread = new DownloadThread(this);
			workerThread.setPriority(Thread.MIN_PRIORITY);
			workerThread.start();
		}
	}

	public void stopWorker() {
		if (workerThread != null) {
			workerThread.cancel();
			workerThread = null;
		}
	}

	public void onWorkerExit(DownloadThread workerThread) {
		this.workerThread = null;
	}

	public int removeQueuedByUrl(URL url) {
		synchronized (queue) {
			List<DownloadRequest> removeList = null;
			int count = 0;
			// Matches are gathered into a separate list and removed after the loop, because
			// removing inside a for-each over the list would throw
			// ConcurrentModificationException.
			for (DownloadRequest mp3Requet : queue) {
				if (url != null && url.equals(mp3Requet.url)) {
					if (removeList == null) {
						removeList = new ArrayList<DownloadRequest>();
					}
					removeList.add(mp3Requet);
					mp3Requet.cancel();

					count++;
				}
			}

			if (removeList != null) {
				Logger2.debug("Downloader", "Deleting " + removeList.size() + " request objects");
				queue.removeAll(removeList);
			}

			return count;
		}
	}

	public int cancelRunningByUrl(URL url) {

		if (workerThread == null) {
			return 0;
		}

		synchronized (workerThread) {
			if (workerThread != null) {
				URL tempUrl = workerThread.getUrl();
				if (url != null && tempUrl != null && tempUrl.toString().startsWith(url.toString())) {
					Logger2.debug("Downloader", "thread.cancel....");
					workerThread.cancel();
					return 1;
				}
			}
		}
		return 0;
	}

	public int cancelByUrl(URL url) {

		if (queue == null || queue.isEmpty()) {
			return cancelRunningByUrl(url);
		}

		// The count adds the queued requests removed to 1 if the running download was cancelled.
		// removeQueuedByUrl takes the same lock again, which Java's reentrant monitors allow.
		synchronized (queue) {
			int count = 0;

			count = removeQueuedByUrl(url);
			count += cancelRunningByUrl(url);
			return count;
		}

	}

	public void cancelRunning(URL url) {

		if (workerThread == null) {
			return;
		}

		synchronized (workerThread) {
			// Unlike cancelRunningByUrl, this needs an exact URL match and calls abort rather than
			// cancel.
			if (url != null && url.equals(workerThread.getUrl())) {
				workerThread.abort();
			}
		}

	}

	public boolean isIdle() {
		if (workerThread == null) {
			return true;
		} else {
			// A worker that has been cancelled is treated as idle even if its thread is still
			// running.
			return workerThread.isCanceled();
		}
	}
}
