package com.nhn.android.music.mymusic.cart;

import android.support.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Tags of the cart tabs: rental (MR), mp3 with a ticket and mp3 bought one by one.
 */
@Retention(RetentionPolicy.SOURCE)
@StringDef({"MR", "MP3_TICKET", "MP3_EACH"})
@interface CartTabTag {
}
