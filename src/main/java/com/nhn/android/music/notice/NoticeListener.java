package com.nhn.android.music.notice;

import java.util.List;

/**
 * Receives the loaded notice list; NoticeArchiveManager passes 0 as lastSeq.
 */
public interface NoticeListener {

	public void onNoticesLoaded(Long lastSeq, List<NaverNoticeData> datas);
}
