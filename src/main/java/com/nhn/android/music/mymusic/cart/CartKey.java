/*
 * A member-less marker annotation for String values that carry a cart tab key such as "MR",
 * "MP3_TICKET" or "MP3_EACH".
 */
package com.nhn.android.music.mymusic.cart;

public @interface CartKey {
}
