/*
 * Static helpers for casting: native URL rewriting and force stop, a URL scheme check, a logger
 * that routes each message to a native logger or android.util.Log, and mime-type lookups built on
 * MediaCastingDefine.mime_maplist. Messages reach the native logger only after
 * initializeNaverLinkLogger has run and while enable has not switched it off.
 */
package com.naver.mediacasting.sdk.config;

import java.util.Set;
import com.naver.mediacasting.sdk.constdata.MediaCastingDefine;

public class MediaCastingUtil {

	public static native String nativeModifyURLAdaptToRender(String url, String render);

	private static native int nativeForceStop();

	/**
	 * Discards the native return value, so callers always get true.
	 */
	public static boolean ForceStop(){
		nativeForceStop();
		return true;
	}
	
	public static boolean IsUrl (String path) {
		path = path.toLowerCase();
		if (path.startsWith("http://") || path.startsWith("https://") || 
				path.startsWith("rtsp://") || path.startsWith("mms://"))
			return true;
		else 
			return false;
	}
	
	static native void nativeNaverLog(int severity, String message);
	static native void nativeInitializeNaverLinkLogger(String path, int logLevel);
	static native void nativeEnableLogger(boolean bEnable);

	public static class Log {

		/**
		 * Changes the Java routing flag and the native logger's switch together.
		 */
		public static void enable(boolean bEnable){
			NaverLink_Log = bEnable;
			MediaCastingUtil.nativeEnableLogger(bEnable);
		}

		public static void d(String tag, String message) {
			// NaverLink_Log defaults to true, so the initialized check keeps messages away from
			// the native logger until it is set up. Otherwise the message goes to android.util.Log
			// when Android_Log is true, or is dropped.
			if ( NaverLink_Log && mNaverLinkLoggerInitialized )
				naverLinkLog(NAVERLINK_LOG_LEVEL_INFO, message);
			else if ( Android_Log )
				android.util.Log.d(tag, message);
		}

		public static void v(String tag, String message) {
			if ( NaverLink_Log && mNaverLinkLoggerInitialized )
				naverLinkLog(NAVERLINK_LOG_LEVEL_INFO, message);
			else if ( Android_Log )
				android.util.Log.v(tag, message);
		}

		public static void e(String tag, String message) {
			if ( NaverLink_Log && mNaverLinkLoggerInitialized )
				naverLinkLog(NAVERLINK_LOG_LEVEL_INFO, message);
			else if ( Android_Log )
				android.util.Log.e(tag, message);
		}

		public static void i(String tag, String message) {
			if ( NaverLink_Log && mNaverLinkLoggerInitialized )
				naverLinkLog(NAVERLINK_LOG_LEVEL_INFO, message);
			else if ( Android_Log )
				android.util.Log.i(tag, message);
		}

		public static void w(String tag, String message) {
			if ( NaverLink_Log && mNaverLinkLoggerInitialized )
				naverLinkLog(NAVERLINK_LOG_LEVEL_INFO, message);
			else if ( Android_Log )
				android.util.Log.w(tag, message);
		}

		public static void naverLinkLog(int severity, String message) {
			MediaCastingUtil.nativeNaverLog(severity, message);
		}

		public static void initializeNaverLinkLogger(String path, int logLevel) {
			// The native initialization runs only once. Later calls are ignored, even with a
			// different path or level.
			if (!mNaverLinkLoggerInitialized) {
				MediaCastingUtil.nativeInitializeNaverLinkLogger(path, logLevel);
				mNaverLinkLoggerInitialized = true;
			}
		}

		static public void initializeNeloLogger() {
			if(!mNeloLoggerInitialized){
				mNeloLoggerInitialized = true;
			}
		}

		public static boolean Android_Log = true;
		private static boolean NaverLink_Log = true;

		private static final int NAVERLINK_LOG_LEVEL_FINEST = 100; // 고급 개발자용 디버그 메시지를 전한다.
		private static final int NAVERLINK_LOG_LEVEL_FINER = 200; // 중급 개발자용 디버그 메시지를 전한다.
		private static final int NAVERLINK_LOG_LEVEL_FINE = 300; // 초급 개발자용 디버그 메시지를 전한다.
		private static final int NAVERLINK_LOG_LEVEL_INFO = 400; // 정보를 전달 한다
		private static final int NAVERLINK_LOG_LEVEL_WARNING = 500; // 사용자가 고쳐야하는 오류가아니며 개발자가 고쳐야하는 오류를 전달 한다
		private static final int NAVERLINK_LOG_LEVEL_SEVERE = 600; // 치명적인 오류를 전달한다. 보고서를 내야하는 오류
		private static final int NAVERLINK_LOG_LEVEL_FATAL = 700; // 시스템을 종료해야하는 오류를 전달한다.

		public static final int LogAndroid = 0;
		public static final int LogNaverLink = 1;
		public static final int LogNelo = 2;

		private static boolean mNaverLinkLoggerInitialized = false;
		private static boolean mNeloLoggerInitialized = false;


	}

	public static class MediaHelper {

		public static String getMimeType(String name){
			// Takes the text after the last dot, or the whole name when there is no dot, because
			// lastIndexOf returns -1. For "clip.MKV", "MKV" is matched case-insensitively against
			// the map keys. An unmatched extension falls back to video/mp4.
			String ret=name.substring(name.lastIndexOf(".")+1).trim();
			boolean bMatched = false;
			final Set<String> keys = MediaCastingDefine.mime_maplist.keySet();
			for (String key : keys) {
				if(key.equalsIgnoreCase(ret)){
					ret = MediaCastingDefine.mime_maplist.get(key);
					bMatched = true;
					break;
				}
			}
			if (bMatched == false){
				ret = "video/mp4"; // 기본값으로 설정
			}
			return ret;
		}

		public static int GetMediaCategory(String mimetype){
			// Gives 4 for image, 3 for audio, and 1 for video, application, null or anything else.
			// Video and application are checked first, so a type containing both "video" and
			// "image" yields 1.
			int ret = 1; // default category, also used for video and application types

			if(mimetype==null)
				return ret;

			Log.d(MediaCastingDefine.LOG_TAG, "mime type = "+mimetype);

			if(mimetype.contains("video") || mimetype.contains("application"))
				ret = 1;
			else if(mimetype.contains("image"))
				ret = 4;
			else if(mimetype.contains("audio"))
				ret = 3;

			return ret;
		}

	}
}
