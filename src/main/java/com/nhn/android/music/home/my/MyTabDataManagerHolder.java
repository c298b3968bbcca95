/*
 * Holder idiom: the JVM creates INSTANCE once, when getInstance first touches this class.
 */
package com.nhn.android.music.home.my;

class MyTabDataManagerHolder {
    static final MyTabDataManager INSTANCE = new MyTabDataManager();
}
