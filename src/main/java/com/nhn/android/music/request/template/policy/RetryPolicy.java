/*
 * Re-runs a failed template after a one-second delay. check counts failures and returns true once
 * the count reaches maxRetries; with maxRetries 3, the first two failures return false and the
 * third returns true. A success returns true but does not reset the count.
 */
package com.nhn.android.music.request.template.policy;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.nhn.android.music.request.template.RequestTemplate;
import com.nhn.android.music.request.template.TemplateResult;

public class RetryPolicy implements RequestPolicy {
	private final int maxRetries;
	private Handler handler;
	private int retryCount;

	public RetryPolicy(int maxRetries) {
		this.maxRetries = maxRetries;
		this.retryCount = 0;
	}

	@Override
	public boolean check(boolean success, TemplateResult result) {
		if (!success) {
			retryCount++;
			return maxRetries <= retryCount;
		}

		return true;
	}

	@Override
	public void apply(@NonNull final RequestTemplate result, TemplateResult sourceResult) {
		if (handler == null) {
			// The Handler is bound lazily to the calling thread's Looper, so the first apply must
			// run on a thread that has one.
			handler = new Handler(Looper.myLooper());
		}

		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				result.execute();
			}
		}, 1000);
	}
}
