package com.nhn.android.music.home.my;

/**
 * Has no members.
 */
class MyTabPlaceholder {
}
