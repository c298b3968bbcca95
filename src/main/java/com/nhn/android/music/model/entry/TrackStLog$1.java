package com.nhn.android.music.model.entry;

/**
 * Empty package-private class with no members; nothing in these files refers to it.
 */
class TrackStLog$1 {
}
