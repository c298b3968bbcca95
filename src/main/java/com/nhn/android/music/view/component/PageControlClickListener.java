/*
 * Single callback receiving the index a page control reports.
 */
package com.nhn.android.music.view.component;

public interface PageControlClickListener {

    /**
     * Reports the selected index position.
     */
    void onIndex(int position);
}
