/*
 * Keeps a single NoticeManager, marks each notice valid or invalid by OS version when notices are
 * set, and shows the next notice once loading finishes.
 */
package com.nhn.android.music.notice;

import java.util.ArrayList;
import java.util.List;

public class NoticeManager extends NoticeArchiveManager {
    private static NoticeManager noticeInstance = null;

    private List<NaverNoticeData> copiedNotices = new ArrayList<NaverNoticeData>();

    /**
     * The first call creates the instance and every later call returns that same object.
     */
    public static NoticeManager createInstance() {
        if( null == noticeInstance ) {
            noticeInstance = new NoticeManager();
        }
        return noticeInstance;
    }

    @Override
    public void setNotices(List<NaverNoticeData> noticeList) {
        copiedNotices.clear();
        // addAll copies element references, so the validity flags set below also apply to the
        // objects in noticeList.
        copiedNotices.addAll(noticeList);
        
        filterValidNotices();
        this.notices = noticeList;
        
        notifyStateListeners();
    }
    
    private void filterValidNotices() {
    	// Returns at once on an empty list.
    	if (copiedNotices == null || copiedNotices.size() <= 0) return;
    	for (int i=0; i < copiedNotices.size(); i++) {
    		NaverNoticeData data = copiedNotices.get(i);
    		// Reset first, so a notice that no longer matches the OS version is left invalid.
    		data.setValidNotice(false);
    		if (matchesOsVersion(data)) {
    			data.setValidNotice(true);
    		}
    	}
    }

	@Override
	protected void onNoticesLoaded(List<NaverNoticeData> list) {
		// The copied list is passed up instead of the argument, and the next notice is shown only
		// after the superclass has handled it.
		super.onNoticesLoaded(copiedNotices);
		showNextNotice();
	}
}
