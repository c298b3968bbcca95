/*
 * Holds the one MusicianIdManager, created when getInstance first reads this field.
 */
package com.nhn.android.music.home;

class SingletonHolder {
    static final MusicianIdManager instance = new MusicianIdManager();
}
