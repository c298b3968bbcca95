/*
 * Two tag categories, CREATED and LIKED, with no further behavior.
 */
package com.nhn.android.music.home.my;

public enum MyTagType {
    CREATED,
    LIKED
}
