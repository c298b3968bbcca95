/*
 * Reports an id and an inflated id for a My tab view.
 */
package com.nhn.android.music.home.my;

public interface MyTabStubInfo {
    int getId();

    int getInflatedId();
}
