package com.nhn.android.music.utils;

/**
 * Empty holder class with no members.
 */
class AdjustPaddingLayoutInflater$1 {
}
