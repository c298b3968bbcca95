package com.nhn.android.music.request.template.manager;

import com.nhn.android.music.request.template.callback.RequestCallbacks;
import com.nhn.android.music.request.template.callback.RequestListener;

import java.util.List;

// 요청 없이 바로 빈 결과로 성공을 알린다.
public class NoneRequestManager implements RequestManager {
	private RequestListener listener;

    public NoneRequestManager() {
		reset();
	}

	private void reset() {
		this.listener = null;
	}

	@Override
	public void setListener(RequestListener listener) {
		this.listener = listener;
	}

	@Override
	public void add(Object result) {
	}

	@Override
	public void addAll(List results) {
	}

	@Override
	public void cancelAll() {
		// After cancelAll, a later execute notifies a null listener.
		listener = null;
	}

	@Override
	public void setForceLocal(boolean forceLocal) {
	}

	@Override
	public void execute() {
		RequestCallbacks.success(listener, new Object());
		RequestCallbacks.complete(listener);
	}

	@Override
	public void cancel(boolean release) {
	}

	@Override
	public boolean isRunning() {
		return false;
	}

	@Override
	public int size() {
		return 1;
	}
}
