package com.dalrinex.m.drm;

import com.dalrinex.m.dcf.NotDRMFileException;

import java.io.File;
import java.io.IOException;

/**
 * Wraps a File and checks its DRM header by building a DRMHeader on its absolute path each time,
 * so no header state is cached here.
 */
public class DRMFile {
	
	private File mFile = null;
	
	public DRMFile(File file) {
		mFile = file;
	}
	
	public DRMFile(String fileName) {
		mFile = new File(fileName);
	}
	
	/**
	 * @return	해당 파일의 이름을 리턴한다.
	 */
	public String getFileName() {
		return mFile.getName();
	}
	
	/**
	 * @return	해당 파일의 전체 경로 및 이름을 리턴한다.
	 */
	public String getAbsoluteFileName() {
		return mFile.getAbsolutePath();
	}
	
	/**
	 * DRM File에서 헤더정보를 뽑아내 DRMHeader Object에 생성하여 리턴한다.
	 * @return DRMHeader
	 * @throws DRMFileInitializeException
	 * @throws NotDRMFileException
	 * @throws IOException
	 * @throws RevokedDRMFileException
	 */
	public final DRMHeader getDRMHeader() throws DRMFileInitializeException, NotDRMFileException, IOException, RevokedDRMFileException {
		// Each call parses the header again and returns a new object.
		return new DRMHeader(mFile.getAbsolutePath());
	}
	
	/**
	 * @return	DRM파일인지 여부를 확인하여, DRM파일이면 true, 아니면 false를 리턴
	 * @throws IOException
	 */
	public boolean isDRMFormat() throws IOException {
		// Only NotDRMFileException makes this false; initialize and revoked failures still count
		// as DRM format, and an IOException from opening the file reaches the caller.
		boolean isDRM = true;
		
		try {
			new DRMHeader(mFile.getAbsolutePath());
		} catch ( DRMFileInitializeException e ) {
		} catch ( NotDRMFileException e ) {
			isDRM = false;
		} catch ( RevokedDRMFileException e ) {
		}
		
		return isDRM;
	}
}
