/*
 * A pair of callbacks reporting whether loading cart data finished or failed.
 */
package com.nhn.android.music.mymusic.cart;

public interface CartLoadListener {
    void onLoaded();
    void onFailed();
}
