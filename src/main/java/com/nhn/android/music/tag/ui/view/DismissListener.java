/*
 * Callback interface with a single notification that something was dismissed.
 */
package com.nhn.android.music.tag.ui.view;

public interface DismissListener {
    void onDismiss();
}
