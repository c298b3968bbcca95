package com.nhn.android.music.model.entry;

/**
 * Empty package-private class with no members.
 */
class Lyrics$1 {
}
