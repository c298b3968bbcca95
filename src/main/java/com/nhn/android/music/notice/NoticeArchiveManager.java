/*
 * Singleton notice loader for the archive. It asks for archived notices with their bodies, marks
 * each one valid by OS version, and delivers the list to one listener. After that delivery both
 * the listener and the instance are cleared, so each load needs a listener set on a fresh
 * instance. shouldShowAgain stamps the count update time and stops the main notice manager's
 * timer.
 */
package com.nhn.android.music.notice;

import android.os.Handler;
import android.os.Looper;

import com.nhn.android.music.MusicApplication;

import java.util.Calendar;
import java.util.List;

/**
 * Loads the archive of notices, including their bodies, and hands it once to a listener.
 */
public class NoticeArchiveManager extends NaverNoticeManager {
	
	/**
	 * Cleared after every delivery in onNoticesLoaded, so it may be null between loads.
	 */
	private static NoticeArchiveManager archiveInstance;
	
	private NoticeListener listener;
	
	private static NoticeArchiveManager createInstance() {
		archiveInstance = new NoticeArchiveManager();
		// Archive results are not persisted.
		archiveInstance.setPersistent(false);
		// Selects the XmlPull SAX2 driver for this process before any SAX parsing happens.
		System.setProperty("org.xml.sax.driver",
				"org.xmlpull.v1.sax2.Driver");
		return archiveInstance;
	}
	
	/**
	 * Despite its name this only returns the singleton, creating it when absent.
	 */
	public static NoticeArchiveManager removeOlderUpdates() {
		if(archiveInstance == null) {
			return createInstance();
		}
		
		return archiveInstance;
	}
	
	public void setListener(NoticeListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void setNotices(List<NaverNoticeData> notices) {
		// Stores into the inherited list and then rewrites each notice's valid flag in place.
		this.notices = notices;
        filterValidNotices();
    }
	
	private void filterValidNotices() {
		// Every notice is reset first, so validity reflects only the current OS match.
		if (notices != null && notices.size() > 0) {
            for (int i = 0; i < notices.size(); i++) {
                NaverNoticeData data = notices.get(i);
                data.setValidNotice(false);
                if (matchesOsVersion(data)) {
                    data.setValidNotice(true);
                }
            }
        }
	}
	
	@Override
	protected void onNoticesLoaded(List<NaverNoticeData> datas) {
		// Delivers only once: it then drops the listener and the singleton, so the next access
		// creates a new loader.
		if(listener != null) {
			listener.onNoticesLoaded(0L, datas);
			listener = null;
			archiveInstance = null;
		}
	}

	@Override
	protected String buildRequestUrl() {
		// For a base ending in "?a=1", the result ends in "?a=1&archive=Y&includeBody=Y".
		return 
		new StringBuilder(super.buildRequestUrl())
		.append("&archive=Y")
		.append("&includeBody=Y")
		.toString();
	}
	
	/**
	 * Records now as the count update time, then cancels the main manager's timer on the main
	 * thread.
	 */
	public void shouldShowAgain() {
		// Milliseconds since the epoch, the same value System.currentTimeMillis gives.
		final long now = Calendar.getInstance().getTime().getTime();
		NoticeUtil.setNoticeCountUpdateTime(MusicApplication.getAppContext(), now);		
		Handler mainThreadHandler = new Handler(Looper.getMainLooper());
		// Posted so that cancelTimer runs on the main looper, whatever thread calls this.
		mainThreadHandler.post(new Runnable() {
			@Override
			public void run() {
				NaverNoticeManager.getInstance().cancelTimer();
			}
		});
	}
}
