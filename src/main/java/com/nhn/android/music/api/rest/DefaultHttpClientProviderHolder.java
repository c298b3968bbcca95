package com.nhn.android.music.api.rest;

/**
 * Creates the single DefaultHttpClientProvider when this holder class is first loaded.
 */
class DefaultHttpClientProviderHolder {
    static final DefaultHttpClientProvider INSTANCE = new DefaultHttpClientProvider();
}
