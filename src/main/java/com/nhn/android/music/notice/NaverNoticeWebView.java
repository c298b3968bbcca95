/*
 * Opens a notice's page from the url extra and, when the page closes, records how long to hide
 * that notice.
 */
package com.nhn.android.music.notice;

import android.text.TextUtils;

/**
 * Web page of a link notice, opened with the notice's "url", "seq" and "closeOption" extras. The
 * close option is the number of days the notice stays hidden once this page is closed (-1: for
 * good); without one the notice may show again.
 */
public class NaverNoticeWebView extends WebViewPage {

    @Override
    protected String getPageUrl() {
        return getIntent().getStringExtra("url");
    }

    @Override
    public void finish() {
        // -1 marks an absent seq, so a notice without one is never hidden.
        int seq = getIntent().getIntExtra("seq", -1);
        String closeOption = getIntent().getStringExtra("closeOption");
        if (seq != -1 && !TextUtils.isEmpty(closeOption)) {
            try {
                // The option is trimmed before parsing, so " 7 " passes 7 to hideNoticeForDays.
                NoticeUtil.hideNoticeForDays(getApplicationContext(), seq, Integer.parseInt(closeOption.trim()));
            } catch (NumberFormatException e) {
                // An option that is no day count hides nothing.
            }
        }
        super.finish();
    }
}
