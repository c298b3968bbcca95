/*
 * Download request for a single music track. Besides the base URL and listener, it carries the
 * track entry, the bytes downloaded so far, a target file name, the ndrive and drm flags, and a
 * text payload. Its cancel only sets state 3. Unlike the base class, it keeps the listener and
 * writes no log.
 */
package com.nhn.android.music.request;

import com.nhn.android.music.callback.StreamDownloadCallback;
import com.nhn.android.music.model.entry.DownloadTrack;

import java.net.URL;

public class MusicContentRequest extends DownloadRequest {

	public DownloadTrack downloadTrack;

	/**
	 * Only setDownloadedSize changes this within the class, so the caller must keep it current.
	 */
	private long downloadedSize;

	private String fileName;

	private boolean ndrive;
	private boolean drm;

	public MusicContentRequest(URL url, StreamDownloadCallback listener) {
		super(url, listener);
	}

	public void setDownloadedSize(long downloadedSize) {
		this.downloadedSize = downloadedSize;
	}

	public long getDownloadedSize() {
		return downloadedSize;
	}

	@Override
	public void cancel() {
		// The listener stays attached, so code that checks state must still skip callbacks for a
		// canceled request.
		state = 3;
	}

	public String getPayloadText() {
		// Returns null if no payload was set. A non-String stored in the protected field by a
		// subclass would make this cast throw ClassCastException.
		return (String) payload;
	}

	public void setPayloadText(String payload) {
		this.payload = payload;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileName() {
		return fileName;
	}

	public boolean isNdrive() {
		return ndrive;
	}

	public void setNdrive(boolean isNdrive) {
		this.ndrive = isNdrive;
	}

	public boolean isDrm() {
		return drm;
	}

	public void setDrm(boolean isDrm) {
		this.drm = isDrm;
	}

	@Override
	public String toString() {
		// Unlike the base toString, this omits the URL and the state.
		final StringBuffer sb = new StringBuffer("MusicContentRequest{");
		sb.append("downloadTrack=").append(downloadTrack);
		sb.append(", downloadedSize=").append(downloadedSize);
		sb.append(", fileName='").append(fileName).append('\'');
		sb.append(", isNdrive=").append(ndrive);
		sb.append(", isDrm=").append(drm);
		sb.append('}');
		return sb.toString();
	}
}
