/*
 * Callbacks for reacting when the cart's contents change or when the cart is emptied.
 */
package com.nhn.android.music.mymusic.cart;

public interface CartActionListener {
    void onCartChanged();
    void onCartCleared();
}
