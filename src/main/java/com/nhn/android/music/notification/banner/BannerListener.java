/*
 * Callbacks the banner dialog fires on an image tap or on close.
 */
package com.nhn.android.music.notification.banner;

interface BannerListener {
    void openLink(String url);
    void dismissWithOption(boolean doNotShow, String bannerSeq);
}
