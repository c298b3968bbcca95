/*
 * Single callback invoked once some action has finished.
 */
package com.nhn.android.music.view.component;

public interface ButtonClickListener
{
    void onFinished();
}
