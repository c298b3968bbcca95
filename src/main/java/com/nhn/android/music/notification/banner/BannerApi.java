package com.nhn.android.music.notification.banner;

import retrofit2.Call;
import retrofit2.b.f;

/**
 * Retrofit service for the banner endpoint, relative to the notification base URL.
 */
public interface BannerApi {
    @f(a = "startup/banners")
    Call<BannerResponse> getBanners();
}
