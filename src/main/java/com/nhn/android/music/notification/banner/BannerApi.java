/*
 * Retrofit interface that fetches the startup banners with one GET request.
 */
package com.nhn.android.music.notification.banner;

import retrofit2.Call;
import retrofit2.http.GET;
public interface BannerApi {
    @GET(value = "startup/banners")
    Call<BannerResponse> getBanners();
}
