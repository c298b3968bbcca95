/*
 * Share targets offered in the app. Each pairs a label string resource, an icon drawable and the
 * Android package name of the matching app. All three values are fixed per constant and read
 * through package-private getters.
 */
package com.nhn.android.music.sns;

import com.nhn.android.music.R;

enum SnsType {
    BLOG(R.string.share_blog, R.drawable.ic_share_blog, "com.nhn.android.blog"),
    CAFE(R.string.share_cafe, R.drawable.ic_share_cafe, "com.nhn.android.navercafe"),
    KAKAOTALK(R.string.share_kakao, R.drawable.ic_share_kakao, "com.kakao.talk"),
    BAND(R.string.share_band, R.drawable.ic_share_band, "com.nhn.android.band"),
    TWITTER(R.string.share_twitter, R.drawable.ic_share_twitter, "com.twitter.android"),
    FACEBOOK(R.string.share_facebook, R.drawable.ic_share_facebook, "com.facebook.katana"),
    LINE(R.string.share_line, R.drawable.ic_share_line, "jp.naver.line.android"),
    PHOLAR(R.string.share_pholar, R.drawable.ic_share_pholar, "com.naver.android.pholar");

    private int mStrId;
    private int mIconId;
    private String mPkg;

    SnsType(int strId, int iconId, String pkg) {
        mStrId = strId;
        mIconId = iconId;
        mPkg = pkg;
    }

    int getIconId() {
        return mIconId;
    }

    int getStringId() {
        return mStrId;
    }

    String getPkg() {
        return mPkg;
    }

}
