/*
 * Contract of two view ids that the my tab list reads for each header or footer.
 */
package com.nhn.android.music.home.my;

/**
 * A header or footer content of the my tab list: the id of its container view and the id its stub
 * inflates to (0 when it has no stub).
 */
public interface MyTabContentType {
    int getId();

    int getInflatedId();
}
