/*
 * Runs templates one after another, passing each step's result as input to the next step's
 * doRequest. executeNext takes the head of the queue, stamps it with the current uptime, applies
 * the network and local-only rules, and attaches a listener that either moves on to the next step
 * or ends the run. The listener gets start once, then success with the last step's data, or an
 * empty, cancel or bare complete notice, after which clear empties the queue.
 */
package com.nhn.android.music.request.template.manager;

import android.support.annotation.NonNull;

import com.nhn.android.music.request.template.BaseRequestTemplate;
import com.nhn.android.music.request.template.RequestError;
import com.nhn.android.music.request.template.RequestType;
import com.nhn.android.music.request.template.ResponseListener;
import com.nhn.android.music.request.template.SequentialRequestTemplate;
import com.nhn.android.music.request.template.callback.RequestCallbacks;
import com.nhn.android.music.request.template.callback.RequestListener;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.utils.NetworkStater;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * Sequential type 을 실행한다.
 */
public class SequentialRequestManager implements RequestManager<SequentialRequestTemplate> {
	static final String TAG = "f";
	final Queue<SequentialRequestTemplate> queue;
	private boolean forceLocal;
	RequestListener listener;
	/**
	 * When false, a failed step with more steps queued moves on to the next step with null input.
	 * When true, any failure ends the run with sendEmpty.
	 */
	boolean continueOnFailure = true;
	RequestState state;
	long startTime;
	/**
	 * The step in flight, kept so cancel can detach its listener after the step has left the
	 * queue.
	 */
	SequentialRequestTemplate current;

	public SequentialRequestManager() {
		this.queue = new LinkedList<SequentialRequestTemplate>();

		reset();
	}

	public static SequentialRequestManager create() {
		return new SequentialRequestManager();
	}

	private void reset() {
		this.listener = null;
		this.state = RequestState.IDLE;
		// clear runs reset, which also drops forceLocal, so it must be set again before each run.
		this.forceLocal = false;
	}

	@Override
	public void setListener(RequestListener listener) {
		this.listener = listener;
	}

	@Override
	public final void add(SequentialRequestTemplate runnable) {
		if (runnable != null) {
			queue.offer(runnable);
		}
	}

	@Override
	public final void addAll(List<SequentialRequestTemplate> requestTemplates) {
		if (requestTemplates == null) {
			return;
		}

		for (SequentialRequestTemplate requestTemplate : requestTemplates) {
			add(requestTemplate);
		}
	}

	public void setContinueOnFailure(boolean continueOnFailure) {
		this.continueOnFailure = continueOnFailure;
	}

	@Override
	public int size() {
		return queue.size();
	}

	@SuppressWarnings("UnusedDeclaration")
	@Override
	public final void execute() {
		// Starts with null input; start passes a first input instead.
		executeNext(null, true);
	}

	@Override
	public boolean isRunning() {
		return state == RequestState.RUNNING;
	}

	final <T, P> void executeNext(P input, boolean initial) {
		if (size() == 0) {
			throw new IllegalStateException("cannot execute : request must not be empty");
		}

		// A new token is taken for every step, not once per run.
		startTime = Uptime.now();

		final SequentialRequestTemplate runnable = queue.poll();
		if (runnable == null) {
			return;
		}
		current = runnable;

		runnable.setTimeoutMillis(startTime);

		if (runnable.getRequestType() != RequestType.SEQUENTIAL) {
			throw new IllegalStateException("mismatch of request type");
		}

		// Only the first step announces start; later steps arrive through the listeners with
		// initial false.
		if (initial) {
			RequestCallbacks.start(listener);
		}

		// 네트워크 연결과 상관없이 로컬 타입 요청은 설정된 listener 로 결과를 알린다.
		if (!runnable.isLocal() && !NetworkStater.getInstance().isNetworkConnected()) {
			// A non-local step met offline ends the whole run, even after earlier steps succeeded.
			RequestCallbacks.cancel(listener);
			RequestCallbacks.complete(listener);
			clear();

			return;
		}

		// 요청 금지일때
		if (forceLocal && !runnable.isLocal()) {
			// Unlike the offline case, no cancel is sent, only complete.
			RequestCallbacks.complete(listener);
			clear();

			return;
		}

		runnable.setListener(new ResponseListener<Object>() {

			@Override
			public void onSuccess(@NonNull Object data) {
				if (startTime != runnable.getTimeoutMillis()) {
					Logger2.debug(TAG, "invalid request id " + startTime + "," + runnable.getTimeoutMillis());
					return;
				}

				// The last step's data is the run's result. With steps A then B, A's data becomes
				// B's input and only B's data reaches the listener.
				if (queue.peek() == null) {
					state = RequestState.FINISHED;

					RequestCallbacks.success(listener, data);
					RequestCallbacks.complete(listener);
					clear();
				} else {
					executeNext(data, false);
				}
			}

			@Override
			public void onError(RequestError error) {
				// Stale responses are dropped without logging.
				if (startTime != runnable.getTimeoutMillis()) {
					return;
				}

				// When the failed step is the last, the run ends with an empty result.
				if (!continueOnFailure && queue.peek() != null) {
					executeNext(null, false);
					return;
				}

				RequestCallbacks.sendEmpty(listener);
				RequestCallbacks.complete(listener);

				clear();
			}
		});

		state = RequestState.RUNNING;
		runnable.doRequest(input);
	}

	public final <P> void start(P input) {
		executeNext(input, true);
	}

	@Override
	public void setForceLocal(boolean forceLocal) {
		this.forceLocal = forceLocal;
	}

	final void clear() {
		reset();
		if (queue != null) {
			queue.clear();
		}
	}

	@Override
	public void cancel(boolean release) {
		// Every queued step and the step in flight have their listeners cleared.
		for (BaseRequestTemplate runnable : queue) {
			if (runnable != null) {
				runnable.setListener(null);
			}
		}
		if (current != null) {
			current.setListener(null);
		}

		// Without release, the queue and state are kept as they are.
		if (release) {
			clear();
		}
	}

	@Override
	public void cancelAll() {
		cancel(true);
	}

}
