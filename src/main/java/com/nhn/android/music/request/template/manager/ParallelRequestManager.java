/*
 * Runs a batch of request templates at once and reports one combined outcome to a single listener.
 * Templates are queued by add, then execute stamps each with the run's start uptime, attaches a
 * response listener and starts those the network and forceLocal rules allow. Answers are recorded
 * in responded and results; once every remaining request has answered, the listener gets the
 * value, or a sparse array of values, or an empty or failure notice, then complete, and the queue
 * is cleared. A nonzero cacheMillis makes execute skip a batch dispatched within that window.
 */
package com.nhn.android.music.request.template.manager;

import android.support.annotation.NonNull;
import android.support.v4.util.SparseArrayCompat;
import android.util.SparseBooleanArray;

import com.nhn.android.music.request.template.BaseRequestTemplate;
import com.nhn.android.music.request.template.RequestError;
import com.nhn.android.music.request.template.RequestType;
import com.nhn.android.music.request.template.ResponseListener;
import com.nhn.android.music.request.template.callback.RequestCallbacks;
import com.nhn.android.music.request.template.callback.RequestListener;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.utils.NetworkStater;

import java.util.List;

/**
 * Parallel type 을 실행한다.
 */
public class ParallelRequestManager implements RequestManager<BaseRequestTemplate> {
	static final String TAG = "d";
	private SparseArrayCompat<BaseRequestTemplate> requests;
	/**
	 * Outcome per request id: true on success, false on error. Its size, compared with requests,
	 * decides when the batch is complete.
	 */
	SparseBooleanArray responded;
	private boolean forceLocal;
	private RequestListener listener;
	private int requestIdCounter = 0;
	private long expireMillis;
	/**
	 * Wall-clock time of the last dispatch loop, read by isCacheValid; clearAll keeps it.
	 */
	private long sentTime;
	private long completedTime;
	private long cacheMillis;
	boolean finished;
	RequestState state;
	/**
	 * Uptime of the latest execute, also stamped on each template as a run token.
	 */
	long startTime;

	public ParallelRequestManager() {
		this.requests = new SparseArrayCompat<BaseRequestTemplate>();
		this.responded = new SparseBooleanArray();

		reset();
	}

	public static ParallelRequestManager create() {
		return new ParallelRequestManager();
	}

	/**
	 * Leaves forceLocal, cacheMillis and the timestamps untouched, so they carry over to the next
	 * batch.
	 */
	private void reset() {
		this.requestIdCounter = 0;
		this.listener = null;
		this.state = RequestState.IDLE;
		this.finished = false;
	}

	/**
	 * 작업 큐를 모두 제거한다. 새로운 작업을 등록하려면 다시 add 해야한다.
	 */
	final void clearAll() {
		reset();
		if (requests != null) {
			requests.clear();
		}

		if (responded != null) {
			responded.clear();
		}
	}

	@Override
	public void setListener(RequestListener listener) {
		this.listener = listener;
	}

	@Override
	public final void add(BaseRequestTemplate baseRequestTemplate) {
		// Requests added while a batch is in flight are dropped, not held for later.
		if (state == RequestState.RUNNING) {
			return;
		}

		if (baseRequestTemplate != null) {
			// The counter restarts at zero after each clearAll, so in a fresh batch each key
			// equals its position.
			requests.append(requestIdCounter++, baseRequestTemplate);
		}
	}

	/**
	 * Queues one request with its listener and executes the queue at once.
	 */
	public final void request(BaseRequestTemplate baseRequestTemplate, RequestListener listener) {
		add(baseRequestTemplate);
		setListener(listener);
		execute();
	}

	@Override
	public final void addAll(List<BaseRequestTemplate> requestTemplates) {
		if (requestTemplates == null) {
			return;
		}

		for (BaseRequestTemplate requestTemplate : requestTemplates) {
			add(requestTemplate);
		}
	}

	public void setCacheMillis(long cacheMillis) {
		this.cacheMillis = cacheMillis;
	}

	@Override
	public int size() {
		return requests == null ? 0 : requests.size();
	}

	/**
	 * 비동기 실행
	 *
	 * <p>
	 *     비동기 실행이기 때문에 runnable list에 수정하면 안된다.<br />
	 *     reset 이후 새로운 runnable을 추가하여 execute 해야한다.
	 * </p>
	 */
	@Override
	public final <T> void execute() {
		int sz = requests.size();
		final RequestListener listener = this.listener;

		if (sz == 0) {
			// An empty queue is rejected before any listener callback fires.
			throw new IllegalStateException("cannot execute : request must not be empty");
		}


		startTime = Uptime.now();


        // 네트워크 연결과 상관없이 로컬 타입 요청은 설정된 listener 로 결과를 알린다.
        boolean connected = NetworkStater.getInstance().isNetworkConnected();

        if (sz > 0) {
            // start is sent before the offline check, so a rejected batch still reports start,
            // then cancel and complete.
            RequestCallbacks.start(listener);
        }

		// Offline runs go on only when some request answers true to isLocal.
		if (!hasLocalRequest() && !connected) {
			Logger2.debug(TAG, "local request denied or network unavailable");
			clearAll();

			RequestCallbacks.cancel(listener);
			RequestCallbacks.complete(listener);

			return;
		}

		boolean expired = isExpired();
		boolean isCacheValid = isCacheValid();
		// The batch runs only when it counts as expired and no cache window is open. For example,
		// with cacheMillis 5000 and the last dispatch 3000 ms ago, isCacheValid is true and the
		// listener gets only complete.
		if (!expired || isCacheValid) {
			Logger2.debug(TAG, "expire " + expired + ", request rejected " + isCacheValid);
			clearAll();

			RequestCallbacks.complete(listener);
			return;
		}

		final SparseArrayCompat<Object> results = new SparseArrayCompat<Object>(sz);
		for (int pos = 0; pos < sz; pos++) {
			final int requestId = pos;
			final BaseRequestTemplate runnable = requests.valueAt(pos);
			// A later execute changes startTime, so this run's responses then fail the token
			// checks below and are dropped.
			runnable.setTimeoutMillis(startTime);

			if (runnable.getRequestType() != RequestType.REQUEST) {
				clearAll();
				throw new IllegalStateException("mismatch of request type");
			}

			runnable.setListener(new ResponseListener<Object>() {
				@Override
				public void onSuccess(@NonNull Object data) {
					if (startTime != runnable.getTimeoutMillis()) {
						Logger2.debug(TAG, "invalid request id " + startTime + "," + runnable.getTimeoutMillis());
						return;
					}

					responded.put(requestId, true);
					results.put(requestId, data);

					// isComplete counts against requests, so requests removed further down are not
					// waited for.
					finished = isComplete();
					if (finished) {
						state = RequestState.FINISHED;

						// The size and outcome are read before clearAll empties requests and
						// responded.
						final int size = results.size();
						final boolean allSuccess = allSucceeded();
						clearAll();

						if (allSuccess) {
							// A single answer is delivered as its bare value; several are
							// delivered as a SparseArrayCompat keyed by request id.
							RequestCallbacks.success(listener, size > 1 ? results : data);
						} else {
							RequestCallbacks.sendEmpty(listener);
						}

						RequestCallbacks.complete(listener);
					}
				}

				@Override
				public void onError(RequestError error) {
					if (startTime != runnable.getTimeoutMillis()) {
						Logger2.debug(TAG, "invalid request id " + startTime + "," + runnable.getTimeoutMillis());
						return;
					}

					responded.put(requestId, false);

					finished = isComplete();
					// Which answer arrives last decides the report: a last error sends fail with
					// that error, while a last success after an earlier error sends sendEmpty.
					if (finished) {
						state = RequestState.FINISHED;

						clearAll();
						RequestCallbacks.fail(listener, error);
						RequestCallbacks.complete(listener);
					}
				}
			});

			// Non-local requests are removed when forceLocal is set or the device is offline.
			// Stepping pos back keeps the loop on the element that shifts into this slot: with
			// three requests and the middle one removed, the third still runs, with requestId 1.
			if (!runnable.isLocal() && (forceLocal || !connected)) {
				// 요청 금지일때 해당 작업 제거
				requests.removeAt(pos);
				sz -= 1;
				pos -= 1;
				continue;
			}

			// RUNNING is set only if at least one request actually starts.
			state = RequestState.RUNNING;
			runnable.execute();
		}
		sentTime = System.currentTimeMillis();

		// Covers runs where every request was removed, and runs where the local requests already
		// answered during execute before this point.
		if (!finished) {
			if (isEmpty()) {
				clearAll();
				RequestCallbacks.complete(listener);
			} else if (isComplete()) {
				state = RequestState.FINISHED;

				final int size = results.size();
				final boolean allSuccess = allSucceeded();
				clearAll();

				if (allSuccess) {
					RequestCallbacks.success(listener, size > 1 ? results : results.valueAt(0));
				} else {
					RequestCallbacks.sendEmpty(listener);
				}
				RequestCallbacks.complete(listener);
			}
		}

	}

	/**
	 * 단일 실행
	 *
	 * @param runnable 실행할 작업
	 */
	public <T> void run(BaseRequestTemplate runnable) {
		runWith(runnable, null);
	}

	/**
	 * 단일 실행
	 *
	 * @param runnable 실행할 작업
	 * @param listener 요청 진행 사항를 받는 listener
	 */
	public <T> void runWith(BaseRequestTemplate runnable, RequestListener listener) {
		// Any previous batch is cancelled and cleared first, so the new template runs alone.
		cancel(true);

		add(runnable);
		setListener(listener);
		execute();
	}

	private boolean hasLocalRequest() {
		int sz = requests.size();
		for (int i = 0; i < sz; i++) {
			BaseRequestTemplate runnable = requests.valueAt(i);
			if (runnable.isLocal()) {
				return true;
			}
		}

		return false;
	}

	/**
	 * A true result also records completedTime, which isExpired measures from.
	 */
	final boolean isComplete() {
		if (requests.size() > 0 && requests.size() == responded.size()) {
			completedTime = System.currentTimeMillis();
			return true;
		}

		return false;
	}

	private boolean isEmpty() {
		return requests.size() == 0;
	}

	/**
	 * 요청한 request 가 만료되었는지 여부
	 *
	 * @return false 만료되지 않음 (기존 runnable 유지)
	 */
	public boolean isExpired() {
		// A non-positive expireMillis always counts as expired, so this check never holds a run
		// back.
		if (expireMillis <= 0) {
			return true;
		}

		long now = System.currentTimeMillis();
		return (now - completedTime) > expireMillis;
	}

	/**
	 * 요청한 작업이 현재 캐시로 제한하도록 설정 여부 (저장된 캐시가 만료 여부 아님)
	 *
	 * @return true 캐시로 한정 (기존 runnable 유지)
	 */
	public boolean isCacheValid() {
		if (cacheMillis <= 0) {
			return false;
		}

		long now = System.currentTimeMillis();
		return (now - sentTime) <= cacheMillis;
	}

	/**
	 * Returns true when nothing has responded.
	 */
	final boolean allSucceeded() {
		int sz = responded.size();
		for (int i = 0; i < sz; i++) {
			if (!responded.valueAt(i)) {
				return false;
			}
		}

		return true;
	}

	@Override
	public boolean isRunning() {
		return state == RequestState.RUNNING;
	}

	@Override
	public void cancel(boolean release) {
		// Only a running batch detaches its template listeners and calls onFinish; with release
		// false, the queue stays for a later execute.
		if (isRunning()) {
			int sz = requests.size();
			for (int i = 0; i < sz; i++) {
				BaseRequestTemplate requestTemplate = requests.valueAt(i);
				if (requestTemplate != null) {
					requestTemplate.setListener(null);
					requestTemplate.onFinish();
				}
			}
		}

		if (release) {
			clearAll();
		}
	}

	@Override
	public void cancelAll() {
		cancel(true);
	}

	@Override
	public void setForceLocal(boolean forceLocal) {
		this.forceLocal = forceLocal;
	}
}
