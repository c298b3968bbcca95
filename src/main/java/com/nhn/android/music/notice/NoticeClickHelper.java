/*
 * Reports a notice click by sending one request to a click-counting URL that wraps the given click
 * address together with the manager's appId. A single static HttpSender is created lazily, given
 * the manager's clientKey as user agent and clientToken as referer, and is torn down by release
 * after either success or failure, so the next click builds a fresh sender.
 */
package com.nhn.android.music.notice;

import android.text.TextUtils;

import java.io.InputStream;

/**
 * 공지 클릭을 트랙킹하기 위해 cc 주소로 클릭 주소를 호출해 클릭 트랙킹이 일어나게 한다.
 */
public class NoticeClickHelper {

    /**
     * Shared by all calls; it is null again once release has run.
     */
    private static HttpSender clickTracker = null;

    public static void openClickUrl(String clickUrl) {
        // An empty or null click address sends nothing.
        if (TextUtils.isEmpty(clickUrl)) {
            return;
        }

        if (clickTracker == null) {
            clickTracker = new HttpSender(1, new ResponseListener() {

                @Override
                public void onSuccess(String requestUrl, InputStream response) {
                    release();
                }

                @Override
                public void onFailure(String requestUrl) {
                    release();
                }
            }, "NClickHandler");
        }

        String ccUrl = new StringBuilder().append("http://").append("cc.tracker.example").append("/cc?a=")
                .append(clickUrl).append("&i=").append(NaverNoticeManager.getInstance().appId)
                .append("&nsc=androidapp.notice&m=0&u=about%3Ablank").toString();
        if (clickTracker != null) {
            clickTracker.setUserAgent(NaverNoticeManager.getInstance().clientKey);
            clickTracker.setReferer(NaverNoticeManager.getInstance().clientToken);
            clickTracker.send(ccUrl);
        }
    }

    /**
     * Does nothing when no sender exists, so a second call has no further effect.
     */
    public static void release() {
        if (clickTracker != null) {
            clickTracker.stop();
            clickTracker = null;
        }
    }
}
