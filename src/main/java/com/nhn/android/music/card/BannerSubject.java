/*
 * Keeps one app-wide stream of Banner values. onNext pushes a banner, getSubject lets late
 * subscribers get the latest value at once, and getBanner reads that value without subscribing.
 */
package com.nhn.android.music.card;

import com.nhn.android.music.model.entry.Banner;

import io.reactivex.subjects.Subject;
public enum BannerSubject {
    INSTANCE;

    private Banner mBanner;
    private Subject<Banner> mSubject;

    BannerSubject() {
        // Seeded with an empty Banner, so the caching subscription below sets mBanner right away.
        mSubject = io.reactivex.subjects.BehaviorSubject.createDefault(new Banner());
        // keep the most recently emitted banner cached
        mSubject.doOnNext(mBanner -> BannerSubject.this.mBanner = mBanner).subscribe();
    }

    public static void onNext(Banner banner) {
        INSTANCE.mSubject.onNext(banner);
    }

    public static Subject<Banner> getSubject() {
        return INSTANCE.mSubject;
    }

    public static Banner getBanner() {
        return INSTANCE.mBanner;
    }
}
