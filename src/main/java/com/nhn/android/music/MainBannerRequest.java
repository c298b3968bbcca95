/*
 * Shows the main screen's banner once the banner request succeeds. The base request calls
 * onRequestSuccess, which hands the response to onBannerLoaded, and that method shows the first
 * banner on the holder activity through BannerHelper. createRetrofit supplies the REST client the
 * base class uses, with a banner image size parameter.
 */
package com.nhn.android.music;

import android.support.annotation.NonNull;

import com.nhn.android.music.api.image.BannerMediumImageSize;
import com.nhn.android.music.api.image.ImageSizeHelper;
import com.nhn.android.music.api.rest.RestClientFactory;
import com.nhn.android.music.api.type.ApiEndpointType;
import com.nhn.android.music.model.entry.Banner;
import com.nhn.android.music.notification.banner.BannerHelper;
import com.nhn.android.music.notification.banner.BannerRequest;
import com.nhn.android.music.notification.banner.BannerResponse;

import retrofit2.Retrofit;
/**
 * Banner request. Only the first banner is shown, and only while the activity is alive; the client
 * uses the medium banner image size.
 */
class MainBannerRequest extends BannerRequest {
    final MainHolderActivity activity;

    MainBannerRequest(MainHolderActivity mainHolderActivity) {
        this.activity = mainHolderActivity;
    }

    @Override
    public void onRequestSuccess(@NonNull BannerResponse bannerResponse) {
        onBannerLoaded(bannerResponse);
    }

    public void onBannerLoaded(@NonNull BannerResponse bannerResponse) {
        // A response that arrives while the activity is closing is dropped, so no banner opens
        // over a screen that is on its way out.
        if (!this.activity.isFinishing()) {
            Banner banner = bannerResponse.getBannerResult().getFirstBanner();
            // A null first banner means there is nothing to show.
            if (banner != null) {
                BannerHelper.show(this.activity.asActivity(), banner);
            }
        }
    }

    // Runs inside the super constructor, before activity is set, so it takes the application context.
    protected Retrofit createRetrofit(ApiEndpointType apiEndpointType) {
        return RestClientFactory.createRetrofit(apiEndpointType, ImageSizeHelper.create(apiEndpointType, new BannerMediumImageSize(MusicApplication.getAppContext())));
    }
}
