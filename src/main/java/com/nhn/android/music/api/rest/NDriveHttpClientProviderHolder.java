package com.nhn.android.music.api.rest;

/**
 * Creates the single NDriveHttpClientProvider when this holder class is first loaded.
 */
class NDriveHttpClientProviderHolder {
    static final NDriveHttpClientProvider INSTANCE = new NDriveHttpClientProvider();
}
