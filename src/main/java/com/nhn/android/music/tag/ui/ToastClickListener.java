/*
 * Callback fired when the big toast popup is tapped, just before it fades out.
 */
package com.nhn.android.music.tag.ui;

public interface ToastClickListener {
    void onViewClicked();
}
