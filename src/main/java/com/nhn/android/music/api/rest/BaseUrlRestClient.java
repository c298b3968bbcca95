package com.nhn.android.music.api.rest;

import android.net.Uri;

import com.nhn.android.music.api.ApiUrlBuilder;

public abstract class BaseUrlRestClient extends RestApiFactoryBase {
    @Override
    String getBaseUrl(ApiUrlBuilder authority) {
        Uri baseUri = authority.build();
        return baseUri.getScheme() + "://" + baseUri.getHost() + "/";
    }
}
