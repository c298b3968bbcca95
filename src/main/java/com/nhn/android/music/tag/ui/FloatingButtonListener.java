/*
 * Single callback fired when a floating button is clicked; implementers decide the response.
 */
package com.nhn.android.music.tag.ui;

interface FloatingButtonListener {

    void onFloatingButtonClicked();
}
