/*
 * Watches one directory. On each CLOSE_WRITE it can delete the written file, then notifies a
 * listener shared by every instance through a static field. Repeated events for the same file name
 * are reported once, tracked per observer in prevPath.
 */
package com.dalrinex.m.capture;

import android.os.FileObserver;
import android.util.Log;

import java.io.File;

public class CaptureObserver extends FileObserver {

	private String mPath;
	private boolean mIsDelete;
	
	private String prevPath = "";
	
	public CaptureObserver(String path, int mask,boolean isDelete) {
		super(path, mask);
		mPath = path;
		mIsDelete = isDelete;
	}

	@Override
	public void onEvent(int event, String path) {
		String TAG = "TAG";
	    Log.i(TAG, String.format("path: %s %s, %d", mPath, path, event));
		// 예외처리
	    if ( path == null ) {
	      return;
	    }

		if (event == FileObserver.CLOSE_WRITE ) {
			 // The event path is a name relative to the watched directory, so it is joined with
			 // mPath.
			 String filePath = new File(mPath, path).getPath();
		      File file = new File(filePath);
		      if (mIsDelete)
		    	  file.delete();
		      
		      // Deletion has already happened even when no notice follows. prevPath changes only
		      // when a listener is set, and only back-to-back events for the same name are
		      // suppressed.
		      if ( mListener != null && !this.prevPath.equals(path)) {
		    	  if (mIsDelete)
		    		  mListener.onCaptureFileDeleted(filePath);
		    	  else
		    		  mListener.onCaptureEvent();
		    	  
				this.prevPath= path;
		      }
		}
	}

	public String getObservPath() {
		return mPath;
	}
	
	/**
	 * Static, so the last listener set applies to all observers. It is set from
	 * SecureCapture.setListener.
	 */
	private static SecureCapture.SecureCaptureListener mListener;
	
	public static void setListener(SecureCapture.SecureCaptureListener listener) {
		mListener = listener;
	}
	
}
