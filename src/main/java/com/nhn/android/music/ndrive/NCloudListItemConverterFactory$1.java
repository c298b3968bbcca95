package com.nhn.android.music.ndrive;

/**
 * Empty class with no members.
 */
class NCloudListItemConverterFactory$1 {
}
