package com.nhn.android.music.api.rest;

/**
 * Creates the single ApiHttpClientProvider when this holder class is first loaded.
 */
class ApiHttpClientProviderHolder {
    static final ApiHttpClientProvider INSTANCE = new ApiHttpClientProvider();
}
