package com.nhn.android.music.view.component;

public interface IndexListener2 {

    /**
     * Reports the selected index position.
     */
    void onIndex(int position);
}
