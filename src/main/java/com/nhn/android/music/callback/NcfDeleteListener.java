package com.nhn.android.music.callback;

/**
 * 파일리스트 삭제 결과.
 */
public interface NcfDeleteListener {
	
	/**
	 * 리스트 삭제완료 콜백.
	 * @param deletedCount 성공적으로 삭제된 파일 개수.
	 */
	public void onNCFFilesDeleted(int deletedCount);
}
