/*
 * Listener kept in NaverNoticeManager's public viewListener field, with shown and hidden
 * callbacks.
 */
package com.nhn.android.music.notice;

public interface NoticeViewListener {

    public void onNoticeShown();

    public void onNoticeHidden();
}
