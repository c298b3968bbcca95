/*
 * Generic worker that fetches an XML API and fills each MusicListRequest through the ResultParser
 * given at construction. A request comes in either through startRequest, which adds appVer, signs
 * the URL and builds the request, or through enqueue with a request already built. Both paths
 * create the shared main-looper Handler and Downloader if needed and reset canceled. When the
 * stream arrives, parseXml runs the parser, stores its result as the payload and copies the tag
 * and content type into the request. The completion or failure callback then posts the listener
 * call to the main thread. fetchUrl cancels queued work for a URL and drops the handler.
 */
package com.nhn.android.music.model;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.api.mac.ApiMacSigner;
import com.nhn.android.music.api.parser.ResultParser;
import com.nhn.android.music.callback.LegacyDownloadListener;
import com.nhn.android.music.callback.OperationResult;
import com.nhn.android.music.callback.StreamDownloadCallback;
import com.nhn.android.music.controller.LogInHelper;
import com.nhn.android.music.model.download.Downloader;
import com.nhn.android.music.request.DownloadRequest;
import com.nhn.android.music.request.MusicListRequest;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.utils.VersionUtils;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;

/**
 * 서버에서 불러온 XML 데이터를 parser 로 파싱하는 매개체
 */
public class XmlListWorker<P extends ResultParser> implements StreamDownloadCallback {
	private static final String TAG = "MusicListWorker";

	/**
	 * Distinct from BaseListWorker's flag, since this class does not extend it. It is static, so
	 * one fetchUrl call stops parsing and delivery for every XmlListWorker until an enqueue or
	 * startRequest resets it.
	 */
	static boolean canceled;

	/**
	 * Does nothing if no request was ever queued or the url is empty. Otherwise it nulls the
	 * handler, which makes postCompleted and postResult return early, and sets canceled, which
	 * makes parseXml fail. Both changes hit every worker, not just the request for this URL.
	 */
	public static void fetchUrl(String url) {

		if (requestQueue == null || TextUtils.isEmpty(url)) {
			return;
		}

		handler = null;
		canceled = true;

		try {
			// A malformed url throws here and is only logged, after handler and canceled have
			// already been changed.
			requestQueue.cancelByUrl(new URL(url));
		} catch (Exception e) {
			Logger2.error(TAG, android.util.Log.getStackTraceString(e));
		}
	}

	/**
	 * Created on demand by enqueue or startRequest; after fetchUrl sets it to null, results are
	 * dropped until the next of those calls makes a new one.
	 */
	private static Handler handler;

	private static Downloader requestQueue;
	/**
	 * One parser per worker instance, reused for every request routed to this worker.
	 */
	private P parser;

	public XmlListWorker(P parser) {
		this.parser = parser;
	}

	protected P getParser() {
		return parser;
	}

	/**
	 * Does nothing without a parser; otherwise stores parser.getResult() as the request payload.
	 */
	protected void attachParsedData(MusicListRequest request) {
		if (parser == null) {
			return;
		}

		request.setPayload(parser.getResult());
	}

	/**
	 * Takes a request that is already built, so no appVer is added and no signing happens here;
	 * the same request object is returned.
	 */
	public MusicListRequest enqueue(MusicListRequest request) {
		if (handler == null) {
			handler = new Handler(Looper.getMainLooper());
		}

		if (requestQueue == null) {
			requestQueue = new Downloader();
		}

		canceled = false;

		requestQueue.enqueueRequest(request, 10);

		return request;
	}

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
			String encryptUrl = ApiMacSigner.getInstance().sign(addedUrl);
			Logger2.debug(TAG, "++ encryptUrl = " + encryptUrl);

			MusicListRequest request = new MusicListRequest(new URL(encryptUrl), this, listener);
			request.setHeaders(headerMap);
			// The request carries this worker as its callback, so the stream and completion events
			// come back here.
			requestQueue.enqueueRequest(request, 10);
			return request;
		} catch (Exception e) {
			Logger2.error(TAG, e.getMessage());
		}

		return null;
	}

	/**
	 * The payload is attached only when parse returns true. The session check, list title, list
	 * key and foreground flag are updated even when parsing fails.
	 */
	private OperationResult parseXml(MusicListRequest request, InputStream stream) {
		Logger2.debug(TAG, ">> parseXml()");

		if (canceled) {
			return OperationResult.failure("mCanceledWorking == true");
		}
		P parser = getParser();

		if (parser.parse(request.url, stream)) {
			attachParsedData(request);
		}
		// A tag equal to "ER310" makes LogInHelper expire the session before the result is
		// reported.
		if ("ER310".equals(parser.getTag())) {
			LogInHelper.getInstance().expireSession();
		}
		request.setListTitle(parser.getTag());
		request.setListKey(parser.getContentType());

		// Every parse rewrites the global foreground flag: true for tag "025" and false for any
		// other tag, including a null one.
		if ("025".equals(parser.getTag())) {
			MusicApplication.setForeground(true);
		} else {
			MusicApplication.setForeground(false);
		}

		// Runs after the title and key are set, so a request whose content type is "051" keeps
		// those values but is reported as a failure. For example, tag "025" with type "051" sets
		// foreground true and then returns NOT_EXIST_API.
		if ("051".equals(parser.getContentType())) {
			return OperationResult.failure("NOT_EXIST_API");
		}

		Logger2.debug(TAG, "++ parseXml request.errorCode = " + request.getListTitle());
		Logger2.debug(TAG, "++ parseXml request.errorMessage = " + request.getListKey());

		return OperationResult.success();
	}

	@Override
	public OperationResult onStreamReceived(int statusCode, InputStream is, DownloadRequest content) {

		Logger2.debug(TAG, ">> handleStream()");

		try {
			// parseXml's result is returned as it is, so the canceled and "051" cases, like thrown
			// exceptions, reach the downloader as failures.
			return parseXml((MusicListRequest) content, is);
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
		// The cast assumes the failed request is a MusicListRequest; the listener's onItemFailed
		// is posted to the main thread.
		postResult((MusicListRequest) request);
	}

	@Override
	public void onRequestCompleted(DownloadRequest request) {
		Logger2.debug(TAG, ">> requestProcessed()");
		postCompleted((MusicListRequest) request);
	}

	/**
	 * Returns without posting once fetchUrl has cleared the handler, so cancelled work is never
	 * reported.
	 */
	protected void postCompleted(final MusicListRequest request) {
		Logger2.debug(TAG, ">> postListCompleted()");
		if (handler == null) {
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Skipped if canceled, null or in state 3. The listener is cleared after the call,
				// so onItemSucceeded fires at most once.
				if (canceled || request == null || request.state == 3) {
					return;
				}
				if (request != null && request.getMusicListListener() != null) {
					request.getMusicListListener().onItemSucceeded(request);
					request.setMusicListListener(null);
				}
			}
		});

	}

	/**
	 * Unlike postCompleted, this is not skipped for state 3. Clearing the listener after
	 * onItemFailed keeps a later success from firing for the same request.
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
