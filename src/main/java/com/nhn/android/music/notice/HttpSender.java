/*
 * Sends HTTP GET and POST requests one at a time on its own HandlerThread and reports each outcome
 * to a ResponseListener. The constructor starts the thread; send queues a GET, and the handler
 * runs fetch or post serially on that thread, so listener callbacks also arrive there. Both paths
 * open the connection through openConnection, which adds the optional User-Agent and Referer
 * headers, and pass the status to dispatchResponse, where only 200 counts as success. stop ends
 * the thread; later requests are not processed.
 */
package com.nhn.android.music.notice;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpSender {

	private HandlerThread handlerThread;
	/**
	 * Bound to handlerThread's looper, so every queued message is handled on that one thread in
	 * order.
	 */
	private Handler handler;
	String threadName;
	ResponseListener listener;
	int priority;
	
	private String userAgent;
	private String referer;
	private String cookie;
	
	public HttpSender(ResponseListener listener, String name) {
		this(-1, listener, name);
	}
	
	/**
	 * priority is passed to Thread.setPriority; -1 keeps the default priority.
	 */
	public HttpSender(int priority, ResponseListener listener, String name) {
		this.priority = priority;
		this.listener = listener;
		this.threadName = name;
		
		// The thread and handler exist before the constructor returns, so send can be called
		// straight away.
		startThread();
	}
	
	private void startThread() {
		handlerThread = new HandlerThread(threadName);
		if(priority != -1) handlerThread.setPriority(priority);
		handlerThread.start();
		
		handler = new Handler(handlerThread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// what 0 carries a URL string for a GET; any other what must carry a String array
				// of URL then body for a POST.
				if(msg.what == 0) {
					fetch((String) msg.obj);
				} else {
					String args[] = (String[]) msg.obj;
					HttpSender.this.post(args[0], args[1]);
				}
			}
		};
	}

	public void send(String url) {
		Message.obtain(handler, 0, url).sendToTarget();
	}
	
	void fetch(String url) {
    	// A null URL is dropped without any listener call.
    	if(url == null) return;
    	
		HttpURLConnection conn = openConnection(url);
		if(conn == null) {
			if(listener != null) listener.onFailure(url);
			return;
		}
		
		InputStream is = null;
		int response_code = 0;
		
		try {
			is = conn.getInputStream();
			// getInputStream already throws IOException for error statuses, so those end in the
			// catch below and report onFailure.
			response_code = conn.getResponseCode();
			dispatchResponse(url, response_code, is);
		} catch(IOException e) {
			Log.e("HttpSender", e.getMessage(), e);
			if(listener != null) listener.onFailure(url);
		} finally {
			// The stream is closed as soon as the listener returns, so onSuccess must read the
			// whole body before returning.
			if(is != null) try {
				is.close();
			} catch(IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Sends body as a form-encoded POST; a null body sends no output bytes.
	 */
	void post(String url, String body) {
    	if(url == null) return;
    	
		HttpURLConnection conn = openConnection(url);
		if(conn == null) {
			if(listener != null) listener.onFailure(url);
			return;
		}
		
		InputStream is = null;
		int response_code = 0;
		
		try {
			applyHeaders(conn);
			conn.setDoOutput(true);
			if (body != null) {
				byte[] bytes = body.getBytes("UTF-8");
				// Length is the UTF-8 byte count, not the character count: a body of three
				// characters with one two-byte character declares 4 bytes.
				conn.setFixedLengthStreamingMode(bytes.length);
				// writeBody closes the output stream, which must happen before reading the
				// response.
				writeBody(conn.getOutputStream(), bytes);
			}
			
			is = conn.getInputStream();
			response_code = conn.getResponseCode();
			
			dispatchResponse(url, response_code, is);
		} catch(IOException e) {
			Log.e("HttpSender", e.getMessage(), e);
			if(listener != null) listener.onFailure(url);
		} finally {
			if(is != null) try {
				is.close();
			} catch(IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	private void applyHeaders(HttpURLConnection conn) {
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		// The cookie header is sent only when the cookie field holds a non-empty value.
		if (!TextUtils.isEmpty(cookie)) {
			conn.setRequestProperty("Cookie", cookie);
		}			
	}

	private HttpURLConnection openConnection(String url) {
		HttpURLConnection conn = null;
		
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Reads that stall longer than 10 seconds fail with an IOException, which the callers
			// report as onFailure.
			conn.setReadTimeout(10000);
			
			if (userAgent != null) {
				conn.setRequestProperty("User-Agent", userAgent);
			}
			
			if (referer != null) {
				conn.setRequestProperty("Referer", referer);
			}
			
			return conn;
		} catch(MalformedURLException e) {
			Log.e("HttpSender", e.getMessage(), e);
		} catch (IOException e) {
			Log.e("HttpSender", e.getMessage(), e);
			if(conn != null) conn.disconnect();
		}
		
		return null;
	}

	private void writeBody(OutputStream outputStream, byte[] bytes) throws IOException {
        BufferedOutputStream bos = new BufferedOutputStream(outputStream);
        bos.write(bytes, 0, bytes.length);
        bos.flush();
        bos.close();
    }

	private void dispatchResponse(String url, int response_code, InputStream is) {
		// Only 200 counts as success: a 204 or a redirect status also goes to onFailure.
		if(response_code == 200) { 
			notifySuccess(url, is);	
		} else {
			notifyFailure(url, response_code);
		}
	}

	private void notifySuccess(String url, InputStream is) {
		if(listener != null) listener.onSuccess(url, is);
	}
	
	private void notifyFailure(String url, int response_code) {
		// The status code is not passed on, so the listener sees every failure the same way.
		if(listener != null) listener.onFailure(url);
	}

	public void stop() {
		// quit drops any requests still queued and ends the thread.
		handlerThread.quit();
	}
	
	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;		
	}
	
	public void setReferer(String referer) {
		this.referer = referer;		
	}	
}
