package com.nhn.android.music.utils;

/**
 * Progress of the one-time margin step: NONE before any view, RESERVED after the first, APPLIED
 * once done.
 */
enum AdjustPaddingLayoutInflater$AdjustStatusBarPaddingLayoutInflater$State {
    NONE, RESERVED, APPLIED
}
