/*
 * An empty class with no fields or methods.
 */
package com.nhn.android.music.mymusic.cart;

public class CartPlaceholder {
}
