/*
 * Base for workers that fetch a list API and turn the JSON reply into results through the
 * parseResponse hook. startRequest adds appVer, signs the URL and queues a MusicListRequest on a
 * shared Downloader, with this worker as its callback. When the downloader calls onStreamReceived,
 * the whole stream is read into one string, parsed into a JSONObject and handed to the subclass.
 * The completion or failure callbacks then post the listener call to a main-looper Handler, which
 * calls the listener once and clears it. The handler, queue and canceled flag are static, so every
 * subclass instance shares them, and nothing is posted until some startRequest has created the
 * handler.
 */
package com.nhn.android.music.model;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.api.mac.ApiMacSigner;
import com.nhn.android.music.callback.LegacyDownloadListener;
import com.nhn.android.music.callback.OperationResult;
import com.nhn.android.music.callback.StreamDownloadCallback;
import com.nhn.android.music.model.download.Downloader;
import com.nhn.android.music.request.DownloadRequest;
import com.nhn.android.music.request.MusicListRequest;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.utils.VersionUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Map;

import org.json.JSONObject;

/**
 * 서버에서 불러온 JSON 데이터를 파싱하는 매개체
 */
public abstract class BaseListWorker implements StreamDownloadCallback {
	private static final String TAG = "MusicListWorker";
	/**
	 * Static, so one value covers every worker: it is checked before parsing and again inside each
	 * posted runnable, and each startRequest sets it back to false for all workers at once.
	 */
	protected static boolean canceled;

	/**
	 * Created on the first startRequest and reused by every later request from any subclass
	 * instance.
	 */
	protected static Downloader requestQueue;
	/**
	 * Bound to the main looper, so the listener calls in postCompleted and postResult run on the
	 * UI thread, not on the downloader's thread.
	 */
	protected static Handler handler;

	/**
	 * 텍스트 기반(String)으로 데이터 파싱작업을 할 경우 API 별 정보를 받아오고 Callback을
	 * 달 수 있도록 구성함. url 에 appVer 를 붙이고 서명한 뒤 요청을 큐에 넣는다.
	 * 
	 * @param url
	 *            요청 url
	 * @param listener
	 *            결과를 받을 listener
	 * @param headerMap
	 *            요청 헤더
	 * @return MusicListRequest 다운로드 요청 정보, 실패하면 null
	 */
	public MusicListRequest startRequest(String url, LegacyDownloadListener listener, Map<String, String> headerMap) {

		if (handler == null) {
			handler = new Handler(Looper.getMainLooper());
		}

		if (requestQueue == null) {
			requestQueue = new Downloader();
		}

		canceled = false;

		try {
			String addedUrl;
			if (url.indexOf("?") < 0)
				addedUrl = url + "?appVer=" + VersionUtils.getVersionName(MusicApplication.getAppContext());
			else
				addedUrl = url + "&appVer=" + VersionUtils.getVersionName(MusicApplication.getAppContext());

			Logger2.debug(TAG, "++ addedUrl = " + addedUrl);
			// Signing comes after appVer is appended, so the signed string is the exact URL that
			// gets requested.
			String encryptUrl = ApiMacSigner.getInstance().sign(addedUrl);
			Logger2.debug(TAG, "++ encryptUrl = " + encryptUrl);

			// Passing this as the stream callback routes the downloader's onStreamReceived and the
			// completion calls back into this worker.
			MusicListRequest request = new MusicListRequest(new URL(encryptUrl), this, listener);
			request.setHeaders(headerMap);
			requestQueue.enqueueRequest(request, 10);
			return request;
		} catch (Exception e) {
			Logger2.error(TAG, e.getMessage());
		}

		return null;
	}

	public boolean parseJson(MusicListRequest request,
			InputStream stream) {
		Logger2.debug(TAG, ">> parseJson()");

		// A canceled worker reports false, which onStreamReceived turns into a failure result.
		if (canceled) {
			return false;
		}

		InputStreamReader isr = new InputStreamReader(stream);
		// Reads in chunks of up to 1024*1024 chars. A full chunk is appended whole; a short read
		// appends only its first charCount chars, so stale data left from an earlier read never
		// gets in. For example, a 1500-char reply arrives as one read of 1500 and adds exactly
		// 1500 chars.
		char[] stringBuffer = new char[1024 * 1024];
		int charCount = 0;

		BufferedReader reader = new BufferedReader(isr);
		StringBuilder sBuilder = new StringBuilder();
		try {
			while ((charCount = reader.read(stringBuffer)) != -1) {
				if (charCount == 1024 * 1024) {
					sBuilder.append(stringBuffer);
				} else {
					for (int i = 0; i < charCount; i++) {
						sBuilder.append(stringBuffer[i]);
					}
				}
			}

			String response = sBuilder.toString();

			Logger2.warn(TAG, "handleStream  : " + response);

			// A malformed or empty reply makes the JSONObject constructor throw, which is caught
			// below, and the method returns false.
			JSONObject jsonObject = new JSONObject(response);
			// parseResponse runs on the downloader's callback thread inside onStreamReceived, not
			// through the main-thread handler.
			parseResponse(jsonObject, request);

			return true;

		} catch (Exception e) {
			Log.getStackTraceString(e);
		} 

		return false;
	}

	/**
	 * parse된 JSON 데이터를 가져오기 위한 메소드
	 */
	protected abstract void parseResponse(JSONObject response, MusicListRequest request);

	@Override
	public OperationResult onStreamReceived(int statusCode, InputStream is, DownloadRequest content) {

		Logger2.debug(TAG, ">> handleStream()");

		try {
			// The cast assumes every request sent here is a MusicListRequest; a
			// ClassCastException, like any other exception, is caught and returned as a failure
			// that carries the stack trace.
			if (parseJson((MusicListRequest) content, is)) { // stream 을 parsing 한다.
				return OperationResult.success();
			} else {
				return OperationResult.failure("parseJson is failed");
			}
		} catch (Exception e) {
			Logger2.error(TAG, android.util.Log.getStackTraceString(e));
			return OperationResult.failure(Log.getStackTraceString(e));
		}
	}

	@Override
	public void onRequestStarted(DownloadRequest request) {

	}

	@Override
	public void onRequestFailed(DownloadRequest request, String message) {
		// A failed request still notifies the listener through onItemFailed.
		postResult((MusicListRequest) request);
	}

	@Override
	public void onRequestCompleted(DownloadRequest request) {
		Logger2.debug(TAG, ">> requestProcessed()");
		postCompleted(request);
	}

	/**
	 * Returns without posting when no handler exists yet. Otherwise the runnable checks canceled
	 * and the request state on the main thread at run time, not when the post is made.
	 */
	protected void postCompleted(final DownloadRequest request) {
		Logger2.debug(TAG, ">> postListCompleted()");
		if (handler == null) {
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (canceled || request == null || request.state == 3) {
					return;
				}

				// A request that is not a MusicListRequest is still posted but produces no
				// callback.
				if (request instanceof MusicListRequest) {
					// The listener is cleared after the call, so onItemSucceeded fires at most once
					// per request.
					if (((MusicListRequest) request).getMusicListListener() != null) {
						((MusicListRequest) request).getMusicListListener().onItemSucceeded((MusicListRequest) request);
						((MusicListRequest) request).setMusicListListener(null);
					}
				}

			}
		});

	}

	/**
	 * Failure counterpart of postCompleted, and unlike it not skipped for state 3. Because both
	 * clear the same listener, whichever runs first wins, and onItemSucceeded and onItemFailed
	 * never both fire for one request.
	 */
	protected void postResult(final MusicListRequest resultRequest) {
		if (handler == null) {
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (canceled) {
					return;
				}
				if (resultRequest != null && resultRequest.getMusicListListener() != null) {
					resultRequest.getMusicListListener().onItemFailed(resultRequest);
					resultRequest.setMusicListListener(null);
				}
				return;
			}
		});
	}
}
