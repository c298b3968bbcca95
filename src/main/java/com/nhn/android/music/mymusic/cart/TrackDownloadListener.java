/*
 * Callback for the outcome of a cart download step: onReady on success, onFailed otherwise.
 */
package com.nhn.android.music.mymusic.cart;

/**
 * Told whether the cart tracks were saved to the download inventory: ready to download, or failed.
 */
interface TrackDownloadListener {

    void onReady();

    void onFailed();
}
