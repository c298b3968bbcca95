package com.nhn.android.login.connection;

import android.os.AsyncTask;

import com.nhn.android.login.logger.Logger;

import java.util.concurrent.Callable;

/**
 * Runs a Callable of the login module as an AsyncTask, on AsyncTask's executor or a given one.
 */
public class CommonConnection$AsyncExecutor<T> extends AsyncTask<Void, Void, T> {
	private Callable<T> task;

	public CommonConnection$AsyncExecutor<T> setTask(Callable<T> task) {
		this.task = task;
		return this;
	}

	@Override
	protected T doInBackground(Void... params) {
		try {
			return task.call();
		} catch (Exception e) {
			Logger.logException(e);
			return null;
		}
	}
}
